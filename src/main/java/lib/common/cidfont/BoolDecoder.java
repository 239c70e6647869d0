package lib.common.cidfont;

import app.number.value.DocumentContext;
import app.number.value.PdfNamed;

/**
 * A font as the font cache and the CID font interfaces see it: a font model with its type and
 * context.
 */
public interface BoolDecoder extends Type1FontModel {
	@Override
	DocumentContext getContext();

	@Override
	PdfNamed getType();

	/**
	 * Whether the font still collects glyphs into a subset (its loaded font is table-backed), so
	 * the font cache can write it out and drop it.
	 */
	default boolean canRelease() {
		return isSubsetFont();
	}

	/**
	 * Writes the subset collected so far as the font file; the font then reloads from that stream.
	 */
	default void release() {
		embedFontFile();
	}
}
