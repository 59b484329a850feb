package sk.minotra.dfo;

/**
 * Glyph table of the text font /fnt.png: every character the texts of all languages use, in the
 * order of the glyphs in the image. Each glyph is GLYPH_WIDTH pixels wide, so the image is
 * characters.length() * GLYPH_WIDTH wide.
 */
public final class FontData
{
	private static final int GLYPH_WIDTH = 12;
	
	public static final String characters = " \u00a0!'(),-.0123456789:?ABCDEFGHIJKLMNOPQRSTUVWXYZ¡´¿ÀÁÃÄÇÈÉÊÌÍÑÒÓÔÕÖÚÛÜ";
	
	public static final int[] widths = new int[characters.length()];
	
	public static final int[] offsets = new int[characters.length()];
	
	static
	{
		for ( int i = 0; i < characters.length(); i++ )
		{
			widths[i] = GLYPH_WIDTH;
			offsets[i] = i * GLYPH_WIDTH;
		}
	}
}
