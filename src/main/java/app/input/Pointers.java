package app.input;

import app.engine.GameEngine;
import app.debug.Log;
import app.event.Event;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Queues pointer press and release states and posts them to the engine on flush(); the last
 * instance built is the singleton.
 */
public final class Pointers 
{

    // --------------------------------------------------------------------------------//
    // FIELD AND CLASS VARIABLES
    // --------------------------------------------------------------------------------//

	private static Pointers pSingleton = null;
	
    private GameEngine    	pEngine         = null;  

    private Hashtable     	pActivePointers;
	private Vector        	pPendingEvents;

	private PointerState  	pEventState;	
	    
    // --------------------------------------------------------------------------------//
    // CONSTRUCTORS
    // --------------------------------------------------------------------------------//

    public Pointers( GameEngine engine )
    {
        Log.enter( 2, "SIMPLE", "Pointers.Pointers()" );
        
        // Save reference to the engine.
        this.pEngine = engine;

        // Pre-create the shared release event state.
        this.pEventState  = new PointerState();


        // Set the singleton.
	    Pointers.pSingleton = this;

        this.pActivePointers = new Hashtable();
        this.pPendingEvents  = new Vector();
        
        Log.leave( 2, "SIMPLE", "Pointers.Pointers()" );        
    }

    
    // --------------------------------------------------------------------------------//
    // METHODS
    // --------------------------------------------------------------------------------//

    public final void pressPointer( int id, int x, int y, int location, int dragState ) 
    {
        // The logged id, location and drag state are always written as 0, whatever was passed in.
        Log.enter( 2, "SIMPLE", "Pointers.pressPointer("
                + new Integer( 0 ).toString() + ", "
                + new Integer( x ).toString() + ", "
                + new Integer( y ).toString() + ", "
                + new Integer( 0 ).toString() + ", "
                + new Integer( 0 ).toString() + ")" );

        // A single pointer is tracked, always under key 0.
        Long tgPointerID = new Long( 0L );

        // Get pointer state.
        PointerState tgState = (PointerState)this.pActivePointers.get( tgPointerID );
        
        // If no pointer state for the specified key is found, we must create one.
        if ( tgState == null )
        {
            // One state object per key is reused, so queued press entries all point to the same
            // object and show its latest type.
            tgState = new PointerState();
            this.pActivePointers.put( tgPointerID, tgState );
        }

        // Set pointer state.
        tgState.type = 2;

        // Add the event state to the event queue (to be sent on call to flush()).
        this.pPendingEvents.addElement( tgState );
		
        Log.leave( 2, "SIMPLE", "Pointers.pressPointer()" );
    }

    /**
     * The release state object is shared across calls, so two releases before a flush queue the
     * same object twice.
     */
    public final void releasePointer( int id, int x, int y, int location, int dragState ) 
    {
        Log.enter( 2, "SIMPLE", "Pointers.releasePointer("
                + new Integer( 0 ).toString() + ", "
                + new Integer( x ).toString() + ", "
                + new Integer( y ).toString() + ", "
                + new Integer( 0 ).toString() + ", "
                + new Integer( 0 ).toString() + ")" );

        // A single pointer is tracked, always under key 0.
        Long tgPointerID = new Long( 0L ); 
        
        // Get pointer state.
        PointerState tgState = (PointerState)this.pActivePointers.get( tgPointerID );
        
        // Drop the pointer state if one exists; the release is reported either way.
        if ( tgState != null )
        {
            this.pActivePointers.remove( tgPointerID );
        }

        // Set pointer state.
        this.pEventState.type = 3;

        // Add the event state to the event queue (to be sent on call to flush()).
        this.pPendingEvents.addElement( this.pEventState );
		
        Log.leave( 2, "SIMPLE", "Pointers.releasePointer()" );
    }
        
    /**
     * Events are posted in the order they were queued; each is removed only after posting.
     */
    public final void flush() 
    {
        // Send all the currently pending pointer events.
        while ( this.pPendingEvents.size() > 0 )
        {
            PointerState tgState = (PointerState)this.pPendingEvents.elementAt( 0 );
            
            // Create event.
            Event tgEvent = null;
            
            // A type with no case leaves the event null, and null is still posted.
            switch ( tgState.type )
            {
            case 2:
                tgEvent = new Event( "simple.input.Pointers", "pressPointer", "", tgState );
                break;

            case 1:
                tgEvent = new Event( "simple.input.Pointers", "movePointer", "", tgState );
                break;
                
            case 4:
                tgEvent = new Event( "simple.input.Pointers", "dragPointer", "", tgState );
                break;
                
            case 3:
                tgEvent = new Event( "simple.input.Pointers", "releasePointer", "", tgState );
                break;
            }
            
            // Send the event.
            this.pEngine.dispatchEvent( tgEvent );

            // Remove the event from the list of pending ones.
            this.pPendingEvents.removeElementAt( 0 );
        }
    }

    
    // --------------------------------------------------------------------------------//
    // STATIC METHODS
    // --------------------------------------------------------------------------------//

    public static Pointers getInstance()
    {
        Log.trace( 2, "SIMPLE", "Pointers.getSingleton()" );
        
	    return Pointers.pSingleton;
    }

}
