package app.graphics;

/**
 * The drawing surface: an lcdui Graphics with the size of what it draws on, and the polygon
 * calls that MIDP lacks.
 */
public final class Graphics
{
    private javax.microedition.lcdui.Graphics pGraphics;

    private int pWidth;

    private int pHeight;


    public Graphics( javax.microedition.lcdui.Graphics g, int width, int height )
    {
        this.set( g, width, height );
    }


    final void set( javax.microedition.lcdui.Graphics g, int width, int height )
    {
        this.pGraphics = g;
        this.pWidth    = width;
        this.pHeight   = height;
    }


    public final javax.microedition.lcdui.Graphics getGraphics()
    {
        return this.pGraphics;
    }


    public final int getWidth()
    {
        return this.pWidth;
    }


    public final int getHeight()
    {
        return this.pHeight;
    }


    public final void setColor( int rgb )
    {
        this.pGraphics.setColor( rgb );
    }


    public final void fillRect( int x, int y, int width, int height )
    {
        this.pGraphics.fillRect( x, y, width, height );
    }


    public final void drawRect( int x, int y, int width, int height )
    {
        this.pGraphics.drawRect( x, y, width, height );
    }


    public final void drawLine( int x1, int y1, int x2, int y2 )
    {
        this.pGraphics.drawLine( x1, y1, x2, y2 );
    }


    public final void fillTriangle( int x1, int y1, int x2, int y2, int x3, int y3 )
    {
        this.pGraphics.fillTriangle( x1, y1, x2, y2, x3, y3 );
    }


    /**
     * Fills the polygon as a fan of triangles from its first corner, which covers any convex
     * polygon.
     */
    public final void fillPolygon( int[] xPoints, int[] yPoints )
    {
        for ( int i = 2; i < xPoints.length; i++ )
        {
            this.pGraphics.fillTriangle( xPoints[0], yPoints[0], xPoints[i - 1], yPoints[i - 1], xPoints[i], yPoints[i] );
        }
    }


    // Outlines the closed polygon.
    public final void drawPolygon( int[] xPoints, int[] yPoints )
    {
        int last = xPoints.length - 1;
        for ( int i = 0; i < xPoints.length; i++ )
        {
            this.pGraphics.drawLine( xPoints[last], yPoints[last], xPoints[i], yPoints[i] );
            last = i;
        }
    }
}
