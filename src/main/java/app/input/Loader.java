package app.input;

import app.engine.GameEngine;
import app.event.Event;
import java.util.Vector;

/**
 * The key state: the canvas reports presses and releases here, update() posts them to the engine
 * in the order they came, and isKeyDown() tells which keys are held. The last instance built is
 * the singleton.
 */
public final class Loader
{
    // Key codes of the soft keys, and the keys the screens treat as fire (the SELECT soft key), OK,
    // CANCEL and BACK; the fire button itself comes as the FIRE game action.
    public static final int LEFT_SOFTKEY  = -6;
    public static final int RIGHT_SOFTKEY = -7;
    public static final int KEY_FIRE      = LEFT_SOFTKEY;
    public static final int OK            = LEFT_SOFTKEY;
    public static final int CANCEL        = RIGHT_SOFTKEY;
    public static final int KEY_BACK      = RIGHT_SOFTKEY;

    private static Loader pSingleton = null;

    private GameEngine    pEngine;

    // Held keys, as the KeyEvent of their press.
    private Vector        pHeldKeys;

    private Vector        pPendingEvents;


    public Loader( GameEngine engine )
    {
        this.pEngine        = engine;
        this.pHeldKeys      = new Vector();
        this.pPendingEvents = new Vector();

        Loader.pSingleton = this;
    }


    public static Loader getInstance()
    {
        return Loader.pSingleton;
    }


    public final synchronized void pressKey( int keyCode )
    {
        KeyEvent e = this.createEvent( 1, keyCode );

        if ( this.findHeld( keyCode ) < 0 )
        {
            this.pHeldKeys.addElement( e );
        }
        this.pPendingEvents.addElement( e );
    }


    public final synchronized void releaseKey( int keyCode )
    {
        int i = this.findHeld( keyCode );

        if ( i >= 0 )
        {
            this.pHeldKeys.removeElementAt( i );
        }
        this.pPendingEvents.addElement( this.createEvent( 2, keyCode ) );
    }


    /**
     * True while a key with this key code, or a key with this game action, is held.
     */
    public final synchronized boolean isKeyDown( int keyCodeOrGameAction )
    {
        for ( int i = this.pHeldKeys.size() - 1; i >= 0; i-- )
        {
            KeyEvent e = (KeyEvent)this.pHeldKeys.elementAt( i );

            if ( e.keyCode == keyCodeOrGameAction || e.gameAction == keyCodeOrGameAction )
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Posts the queued key events to the engine, oldest first.
     */
    public final void update()
    {
        while ( true )
        {
            KeyEvent e;

            synchronized ( this )
            {
                if ( this.pPendingEvents.isEmpty() )
                {
                    return;
                }
                e = (KeyEvent)this.pPendingEvents.elementAt( 0 );
                this.pPendingEvents.removeElementAt( 0 );
            }

            this.pEngine.dispatchEvent( new Event( "app.input.Loader", ( e.type == 1 ) ? "pressKey" : "releaseKey", "", e ) );
        }
    }


    public static boolean isKeyEvent( Event e )
    {
        return e != null && e.getData() instanceof KeyEvent;
    }


    private int findHeld( int keyCode )
    {
        for ( int i = this.pHeldKeys.size() - 1; i >= 0; i-- )
        {
            if ( ( (KeyEvent)this.pHeldKeys.elementAt( i ) ).keyCode == keyCode )
            {
                return i;
            }
        }
        return -1;
    }


    private KeyEvent createEvent( int type, int keyCode )
    {
        KeyEvent e = new KeyEvent();
        e.type    = type;
        e.keyCode = keyCode;

        // Codes the canvas does not know, such as the ones touch controls press, have no game action.
        try
        {
            e.gameAction = this.pEngine.getRenderer().getGameAction( keyCode );
        }
        catch ( RuntimeException ex )
        {
            e.gameAction = 0;
        }
        return e;
    }
}
