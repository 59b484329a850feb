package sk.minotra.dfo;

/**
 * Glyph size of the number font /fntNums.png: '0' to '9' and ':' in one row.
 */
public final class FontConfig
{
	public static final int glyphWidth = 12;
	
	public static final int glyphHeight = 18;
}
