package app.font.format;

import app.font2.FontLoader;
import app.graphics.geometry.FontFamily;
import app.graphics.text.TextFont;
import font.table2.NamedFontEntry;

/**
 * Loads fonts that lie outside the configured font folders into a private collection, so their
 * families can be drawn with.
 */
public final class BitPackingWriter {
	private final FontLoader loader = new FontLoader();

	/**
	 * The family of the font, loaded from its font file. A font without a file of its own gives
	 * null, and FontFinder then looks the family up by name.
	 */
	public FontFamily findFamily(final TextFont font) {
		if (!(font.getFont().getGlyphSource() instanceof NamedFontEntry)) {
			return null;
		}
		this.loader.addFontFile(((NamedFontEntry) font.getFont().getGlyphSource()).getName());
		return new FontFamily(font.getFontFamily(), this.loader);
	}
}
