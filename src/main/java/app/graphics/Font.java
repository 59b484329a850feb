package app.graphics;

/**
 * A bitmap font cut from one image: either glyphs of their own widths at given offsets, or a
 * fixed grid of glyphs for '0' to '9' and ':' in one row.
 */
public final class Font
{
    private final Image  pImage;

    // Characters in glyph order; null for the fixed grid, whose glyph index is the character less '0'.
    private final String pCharacters;

    private final int[]  pWidths;

    private final int[]  pOffsets;

    private final int    pHeight;

    // Extra pixels after each glyph.
    private final int    pSpacing;


    public Font( Image image, String characters, int[] widths, int[] offsets )
    {
        this.pImage      = image;
        this.pCharacters = characters;
        this.pWidths     = widths;
        this.pOffsets    = offsets;
        this.pHeight     = image.getHeight();
        this.pSpacing    = 0;
    }


    public Font( Image image, int glyphWidth, int glyphHeight, int spacing )
    {
        this.pImage      = image;
        this.pCharacters = null;
        this.pHeight     = glyphHeight;
        this.pSpacing    = spacing;

        int count = image.getWidth() / glyphWidth;
        this.pWidths  = new int[count];
        this.pOffsets = new int[count];
        for ( int i = 0; i < count; i++ )
        {
            this.pWidths[i]  = glyphWidth;
            this.pOffsets[i] = i * glyphWidth;
        }
    }


    public final int getHeight()
    {
        return this.pHeight;
    }


    public final int stringWidth( String s )
    {
        return this.charsWidth( s.toCharArray(), 0, s.length() );
    }


    public final int charsWidth( char[] chars, int offset, int length )
    {
        int width = 0;
        for ( int i = offset; i < offset + length; i++ )
        {
            int glyph = this.glyphOf( chars[i] );
            if ( glyph >= 0 )
            {
                width += this.pWidths[glyph] + this.pSpacing;
            }
        }
        return width;
    }


    // Draws the string with its top left corner at x, y; characters the font lacks are skipped.
    public final void drawString( Graphics g, int x, int y, String s )
    {
        javax.microedition.lcdui.Graphics lg = g.getGraphics();
        for ( int i = 0; i < s.length(); i++ )
        {
            int glyph = this.glyphOf( s.charAt( i ) );
            if ( glyph >= 0 )
            {
                lg.drawRegion( this.pImage.getNativeImage(), this.pOffsets[glyph], 0, this.pWidths[glyph], this.pHeight, 0,
                        x, y, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT );
                x += this.pWidths[glyph] + this.pSpacing;
            }
        }
    }


    private int glyphOf( char c )
    {
        if ( this.pCharacters != null )
        {
            return this.pCharacters.indexOf( c );
        }
        int glyph = c - '0';
        return ( glyph >= 0 && glyph < this.pWidths.length ) ? glyph : -1;
    }
}
