/*
 * Abstract MIDlet base for a game: it owns one GameEngine plus the timing and run-state flags that
 * a GameLoop thread reads and writes through the package-level static helpers. The constructor
 * registers the instance as the static singleton, builds the engine and fixes the frame period.
 * startApp starts the loop thread only on its first call. pauseApp and startApp then toggle a
 * suspend flag that the loop can query through isSuspended. Subclasses supply tick and paint and
 * may override onEvent to receive dispatched events.
 */
package app.core;

import app.debug.Log;
import app.event.Event;
import app.engine.GameEngine;
import app.graphics.Renderer;
import javax.microedition.midlet.MIDlet;

public abstract class Application extends MIDlet
{

    /* ---------------------------------------------------------------------------------------------- */
    /* FIELD VARIABLES                                                                                */
    /* ---------------------------------------------------------------------------------------------- */

    
    private static Application pSingleton = null;
    /**
     * Created once in the constructor with this application and never reassigned here; getEngine,
     * engineOf, updateEngine and flush all read it.
     */
    private GameEngine         pEngine    = null;

    
    /* ---------------------------------------------------------------------------------------------- */
    /* FIELD VARIABLES                                                                                */
    /* ---------------------------------------------------------------------------------------------- */
    

    private long                pGLMillisPerFrame;
    
    /**
     * Set from GameEngine.currentTime() when startApp starts the loop; setStartTime can replace it
     * and getStartTime reads it back.
     */
    private long                pGLStartTime;

    // Flag telling the application if the loop is running or not.
    private boolean             pIsRunning;

    
    // Flag telling if the loop is suspended.
    private boolean             pThreadSuspend;    
    
    // Current time of the game loop.
    private long                pCurrentTime;                
    

    /* ---------------------------------------------------------------------------------------------- */
    /* CONSTRUCTOR                                                                                    */
    /* ---------------------------------------------------------------------------------------------- */
    
    public Application()
    {
        // Set first, so every later Log call in this constructor runs under level 0.
        Log.setLevel( 0 );
        Log.print( 0, "SIMPLE", "SIMPLE Version : 0.8.30 [2011/11/14] (C)Bluefield Games 2010-2011" );
        Log.enter( 2, "SIMPLE", "Application.Application()" );

        // The singleton is assigned before the engine is built, so getInstance already returns
        // this object while the GameEngine constructor runs with it.
        Application.pSingleton = this;
        Log.trace( 2, "SIMPLE", "pSingleton = " + Application.pSingleton.toString() );
        
        // Engine
        this.pEngine = new GameEngine( this );
        
        // Frames and time.
        Application.pluGLFrameCount = 0;
        // Integer division gives 1000 / 30 = 33 ms in pGLMillisPerFrame; the static frame counter
        // is zeroed just before.
        this.setUpdatesPerSecond( 30 );
        
        // Run the application.
        this.pIsRunning    = false;

        // Both flags start false so the first startApp passes its guard and starts the loop
        // thread.
        this.pThreadSuspend = false;

        // Initialise complete, leave method.
        Log.leave( 2, "SIMPLE", "Application.Application()" );
    }
 
    
    /* ---------------------------------------------------------------------------------------------- */
    /* STATIC ACCESSORS                                                                               */
    /* ---------------------------------------------------------------------------------------------- */

    public static Application getInstance()
    {
        // Returns the most recently constructed Application, or null before any constructor has
        // run.
        return Application.pSingleton;
    }

    /**
     * Returns the time last stored by setCurrentTime; it stays 0 until the loop first stores one.
     */
    public final long getCurrentTime()
    {
        return this.pCurrentTime;
    }
    
    /**
     * Static, so it is shared by all instances; startApp resets it to 0 and nextFrameCount
     * advances it.
     */
    private static long pluGLFrameCount;

    public static long getFrameCount()
    {
    	return Application.pluGLFrameCount;
    }
    
    public final GameEngine getEngine()
    {
        return this.pEngine;
    }
    

    /* ---------------------------------------------------------------------------------------------- */
    /* METHODS                                                                                        */
    /* ---------------------------------------------------------------------------------------------- */
    
    public final void stop()
    {
        Log.enter( 2, "SIMPLE", "Application.stop()" );
        
        // Only clears the flag that isRunning reports; nothing here waits for the loop thread to
        // finish.
        this.pIsRunning = false;
        
        Log.leave( 2, "SIMPLE", "Application.stop()" );
    }
   

    public final void flush()
    {
        // Screens call this after changing what they show, to have the engine's Renderer flush the
        // frame.
        Renderer frame = this.pEngine.getRenderer();

        frame.flush();
    }

    
    /* ---------------------------------------------------------------------------------------------- */
    /* MIDlet METHODS                                                                                 */
    /* ---------------------------------------------------------------------------------------------- */

    protected void startApp()
    {
        Log.enter( 2, "SIMPLE", "Application.start()" );

        // A resumed application goes on with the loop it already runs; only the first start makes one.
        this.pThreadSuspend = false;
        if ( this.pIsRunning )
        {
            Log.leave( 2, "SIMPLE", "Application.start()" );
            return;
        }

        // This keeps track of whether the application should be running.
        this.pIsRunning = true;
        
        // Reset the frame counter.
        Application.pluGLFrameCount = 0;

        // Recorded before the thread starts, so the loop can read a start time from its very first
        // pass.
        this.pGLStartTime        = GameEngine.currentTime();

        // The loop thread starts with the application.
        GameLoop loop = new GameLoop( this );
        // The loop runs on its own thread, so startApp returns to the platform at once instead of
        // blocking inside the loop.
        Thread thread = new Thread( loop );
        thread.start();
        Log.leave( 2, "SIMPLE", "Application.start()" );
    }


    /**
     * Neither stops the thread nor clears pIsRunning, so on resume startApp takes its early-return
     * path and the same loop carries on.
     */
    protected void pauseApp()
    {
        // The loop neither updates nor paints until startApp resumes it.
        this.pThreadSuspend = true;
    }
    

    protected void destroyApp( boolean unconditional )
    {
    }

    
    /* ---------------------------------------------------------------------------------------------- */
    /* EVENT CONSUMER METHODS                                                                         */
    /* ---------------------------------------------------------------------------------------------- */

    // Called when an event is propagated into the app.
    public void onEvent( Event e )
    {
    }

    
    /* ---------------------------------------------------------------------------------------------- */
    /* ABSTRACT METHODS                                                                               */
    /* ---------------------------------------------------------------------------------------------- */

    public abstract void tick();
    
    public abstract void paint( Renderer frame );
    

    /* ---------------------------------------------------------------------------------------------- */
    /* SYSTEM METHODS                                                                                 */
    /* ---------------------------------------------------------------------------------------------- */

    // Helper method.
    static GameEngine engineOf( Application instance )
    {
    	// These static helpers take the instance explicitly and are package-private, giving
    	// GameLoop in this package access to private state.
    	return instance.pEngine;
    }


    // Helper method.
	static void updateEngine( Application instance )
    {
		instance.pEngine.throttle();
    }


    // Helper method.
    static long setCurrentTime( Application instance, long currentTime ) 
    { 
    	instance.pCurrentTime = currentTime; 
    	// Returns the stored value so a caller can assign and use it in one expression.
    	return currentTime;
    }
    

    // Helper method.
    static long getStartTime( Application instance )
    {
    	return instance.pGLStartTime;
    }


    // Helper method.
    static long getCurrentTime( Application instance )
    {
    	return instance.pCurrentTime;
    }


    static long getFrameMillis( Application instance ) 
    { 
    	// Holds 33 with the 30 updates per second set in the constructor.
    	return instance.pGLMillisPerFrame;
    }
    

    // Helper method.
    static long setStartTime( Application instance, long startTime ) 
    { 
    	instance.pGLStartTime = startTime; 
    	return startTime;
    }


    // Returns the current frame count and advances it.
    static long nextFrameCount()
    {
        // Post-increment returns the count before advancing, so the first call after startApp
        // returns 0 and leaves the count at 1.
        return Application.pluGLFrameCount++;
    }
    
    
    // Helper method.
    static boolean isRunning( Application instance )
    {
        return instance.pIsRunning; 
    }


    // Helper method.
    static boolean isSuspended( Application instance )
    {
        return instance.pThreadSuspend;
    }


    private final void setUpdatesPerSecond( int updPerSecond )
    {
        Log.enter( 2, "SIMPLE", "Application.setUpdatesPerSecond(" + Integer.toString( updPerSecond ) + ")" );
        
        // Integer division truncates: 30 gives 33 ms, about 30.3 updates per second, and a value
        // of 0 would throw ArithmeticException.
        this.pGLMillisPerFrame = 1000 / updPerSecond; 
        
        Log.leave( 2, "SIMPLE", "Application.setUpdatesPerSecond()" );
    }

}
