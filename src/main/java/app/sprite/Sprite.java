/*
 * Reads frames out of one image laid out as an equal grid. The constructor sets the frame size by
 * integer division of the image size. setFrame or nextFrame chooses the current frame, and
 * setPosition with setReferencePixel places it. paint works out the frame's cell in the grid and
 * copies that region to the screen.
 */
package app.sprite;

import app.graphics.Graphics;
import app.graphics.Image;

/**
 * Animation frames cut from one image in a grid of columns and rows, drawn with their reference
 * pixel at the sprite's position.
 */
public final class Sprite
{
    private final Image pImage;

    private final int   pColumns;

    private final int   pFrameCount;

    private final int   pFrameWidth;

    private final int   pFrameHeight;

    private int         pFrame;

    private int         pRefX;

    private int         pRefY;

    private int         pX;

    private int         pY;


    public Sprite( Image image, int columns, int rows )
    {
        this.pImage       = image;
        this.pColumns     = columns;
        // nextFrame wraps at this count, so the frames are numbered left to right across each row,
        // then row by row.
        this.pFrameCount  = columns * rows;
        // Integer division drops the remainder: a 100 pixel wide image in 3 columns gives 33 pixel
        // frames, and its last pixel column is never drawn.
        this.pFrameWidth  = image.getWidth() / columns;
        this.pFrameHeight = image.getHeight() / rows;
    }


    public final void setReferencePixel( int x, int y )
    {
        this.pRefX = x;
        this.pRefY = y;
    }


    public final int getFrameWidth()
    {
        return this.pFrameWidth;
    }


    public final int getFrameHeight()
    {
        return this.pFrameHeight;
    }


    public final int getWidth()
    {
        return this.pFrameWidth;
    }


    public final int getHeight()
    {
        return this.pFrameHeight;
    }


    // Half the frame: how far from the position a point may lie and still touch the sprite.
    public final int getHitWidth()
    {
        return this.pFrameWidth / 2;
    }


    public final int getHitHeight()
    {
        return this.pFrameHeight / 2;
    }


    public final void setPosition( int x, int y )
    {
        this.pX = x;
        this.pY = y;
    }


    public final void setFrame( int frame )
    {
        this.pFrame = frame;
    }


    public final void nextFrame()
    {
        // In a 2 by 2 grid, frame 3 steps on to 0.
        this.pFrame = ( this.pFrame + 1 ) % this.pFrameCount;
    }


    public final void paint( Graphics g )
    {
        // Frame 5 in 3 columns lies in column 2 of row 1, so its region starts at twice the frame
        // width across and one frame height down.
        int column = this.pFrame % this.pColumns;
        int row    = this.pFrame / this.pColumns;
        // The top left corner goes to the position less the reference pixel, which puts that pixel
        // on pX, pY.
        g.getGraphics().drawRegion( this.pImage.getNativeImage(), column * this.pFrameWidth, row * this.pFrameHeight,
                this.pFrameWidth, this.pFrameHeight, 0, this.pX - this.pRefX, this.pY - this.pRefY,
                javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT );
    }
}
