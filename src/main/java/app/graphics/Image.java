package app.graphics;

import java.io.IOException;

/**
 * An image loaded from a resource, or a blank mutable one to draw on. Pixels can be read and set
 * as ARGB; prepare() turns the pixels set into the image that is drawn, alpha included.
 */
public final class Image
{
    private javax.microedition.lcdui.Image pImage = null;

    private int   pWidth;

    private int   pHeight;

    // ARGB copy of the pixels, made on the first getPixel or setPixel.
    private int[] pPixels = null;

    // Rows drawn, set with setVisibleRange.
    private int   pFirstRow;

    private int   pLastRow;


    /**
     * A resource that cannot be loaded leaves the native image null and the size 0.
     */
    public Image( String path )
    {
        try
        {
            this.pImage = javax.microedition.lcdui.Image.createImage( path );
            this.pWidth  = this.pImage.getWidth();
            this.pHeight = this.pImage.getHeight();
        }
        catch ( IOException e )
        {
            this.pImage = null;
        }
        this.setVisibleRange( 0, this.pHeight - 1 );
    }


    public Image( int width, int height )
    {
        // MIDP makes no empty image, so a zero side is kept as one pixel.
        this.pImage  = javax.microedition.lcdui.Image.createImage( Math.max( width, 1 ), Math.max( height, 1 ) );
        this.pWidth  = width;
        this.pHeight = height;
        this.setVisibleRange( 0, height - 1 );
    }


    public final javax.microedition.lcdui.Image getNativeImage()
    {
        return this.pImage;
    }


    public final int getWidth()
    {
        return this.pWidth;
    }


    public final int getHeight()
    {
        return this.pHeight;
    }


    public final Graphics getGraphics()
    {
        return new Graphics( this.pImage.getGraphics(), this.pWidth, this.pHeight );
    }


    public final int getPixel( int x, int y )
    {
        return this.pixels()[y * this.pWidth + x];
    }


    public final void setPixel( int x, int y, int argb )
    {
        this.pixels()[y * this.pWidth + x] = argb;
    }


    /**
     * Makes the image drawn from the pixels set with setPixel, keeping their alpha.
     */
    public final void prepare()
    {
        if ( this.pPixels != null && this.pWidth > 0 && this.pHeight > 0 )
        {
            this.pImage = javax.microedition.lcdui.Image.createRGBImage( this.pPixels, this.pWidth, this.pHeight, true );
        }
    }


    public final void setVisibleRange( int firstRow, int lastRow )
    {
        this.pFirstRow = firstRow;
        this.pLastRow  = lastRow;
    }


    // Draws the visible rows with the image's top left corner at x, y.
    public final void draw( Graphics g, int x, int y )
    {
        int rows = this.pLastRow - this.pFirstRow + 1;
        if ( this.pImage == null || rows <= 0 || this.pWidth <= 0 )
        {
            return;
        }
        g.getGraphics().drawRegion( this.pImage, 0, this.pFirstRow, this.pWidth, rows, 0,
                x, y + this.pFirstRow, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT );
    }


    public final void paint( Graphics g, int x, int y )
    {
        this.draw( g, x, y );
    }


    private int[] pixels()
    {
        if ( this.pPixels == null )
        {
            this.pPixels = new int[this.pWidth * this.pHeight];
            this.pImage.getRGB( this.pPixels, 0, this.pWidth, 0, 0, this.pWidth, this.pHeight );
        }
        return this.pPixels;
    }
}
