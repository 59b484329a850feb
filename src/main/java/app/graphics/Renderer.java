package app.graphics;

import app.core.Application;
import app.engine.GameEngine;
import app.input.Loader;
import app.input.Pointers;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

/**
 * The full-screen canvas the engine builds last: made current on the MIDlet's display, it paints
 * through Application.paint, and hands key presses and releases to the key class and pointer
 * presses and releases to Pointers.
 */
public final class Renderer extends Canvas
{
    private final Graphics pSurface;


    public Renderer( GameEngine engine )
    {
        this.setFullScreenMode( true );
        this.pSurface = new Graphics( null, this.getWidth(), this.getHeight() );

        Display.getDisplay( Application.getInstance() ).setCurrent( this );
    }


    public final Graphics getSurface()
    {
        return this.pSurface;
    }


    /**
     * Paints a frame now and waits until it is on the screen.
     */
    public final void flush()
    {
        this.repaint();
        this.serviceRepaints();
    }


    protected void paint( javax.microedition.lcdui.Graphics g )
    {
        this.pSurface.set( g, this.getWidth(), this.getHeight() );
        Application.getInstance().paint( this );
    }


    protected void keyPressed( int keyCode )
    {
        Loader.getInstance().pressKey( keyCode );
    }


    protected void keyReleased( int keyCode )
    {
        Loader.getInstance().releaseKey( keyCode );
    }


    protected void pointerPressed( int x, int y )
    {
        Pointers.getInstance().pressPointer( 0, x, y, 0, 0 );
    }


    protected void pointerReleased( int x, int y )
    {
        Pointers.getInstance().releasePointer( 0, x, y, 0, 0 );
    }
}
