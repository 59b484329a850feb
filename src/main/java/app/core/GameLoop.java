package app.core;

import app.debug.Log;
import app.engine.GameEngine;

/**
 * The loop thread an Application starts: while the application runs and is not paused, pumps the
 * engine, ticks, paints and counts the frame; it sleeps out the rest of the frame's milliseconds.
 * When stop() clears the running flag the loop ends and the MIDlet is destroyed.
 */
final class GameLoop implements Runnable
{
    private final Application pApplication;


    GameLoop( Application application )
    {
        this.pApplication = application;
    }


    public void run()
    {
        Log.enter( 2, "SIMPLE", "GameLoop.run()" );

        final Application app = this.pApplication;

        while ( Application.isRunning( app ) )
        {
            final long frameStart = Application.setCurrentTime( app, GameEngine.currentTime() );

            // A paused application is neither updated nor painted; its frames are only slept out.
            if ( !Application.isSuspended( app ) )
            {
                // Queued key and pointer events reach the application before the frame's update.
                Application.updateEngine( app );

                app.tick();
                app.flush();

                Application.nextFrameCount();
            }

            // Sleep out what is left of the frame; a late frame goes on at once.
            long left = Application.getFrameMillis( app ) - ( GameEngine.currentTime() - frameStart );
            if ( left > 0 )
            {
                try
                {
                    Thread.sleep( left );
                }
                catch ( InterruptedException e )
                {
                    Log.print( 0, "SIMPLE", "GameLoop interrupted" );
                }
            }
        }

        // The loop has ended through stop(): the MIDlet goes with it.
        app.destroyApp( true );
        app.notifyDestroyed();

        Log.leave( 2, "SIMPLE", "GameLoop.run()" );
    }
}
