package app.pdf.acroform;

import font.table2.CharToGlyphMap;
import font.table2.OpenTypeFont;
import app.io.streams.AsyncStream;

import java.util.TreeMap;

/**
 * Composite (two-byte) font: text is written as codes of the glyph map, which also gives the
 * subset that the font descriptor embeds. Types 0 and 1 embed CFF outlines, type 2 TrueType ones.
 */
final class Type1Font extends PdfFont {
	private final CharToGlyphMap glyphMap;
	/** Width in 1000-unit em of every code used, by code. */
	private final TreeMap<Integer, Integer> widths = new TreeMap<Integer, Integer>();
	private final FontDescriptor fontDescriptor;

	Type1Font(EncryptionContext context, int flags, OpenTypeFont font, int fontType, int variant) {
		super(context, flags, font, fontType);
		this.glyphMap = new CharToGlyphMap(font, fontType == 0);
		this.fontDescriptor = new FontDescriptor(context, this);
	}

	/**
	 * The font's name, which tells the script-specific faces apart.
	 */
	final String getText() {
		return this.getBaseFontName();
	}

	/**
	 * Writes the two-byte codes of the text, escaped for a literal string. Characters that have
	 * no glyph are left out; true tells that some were.
	 */
	final boolean isSubstituted(String text, CosWriter writer) {
		boolean substituted = false;
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			int code = this.glyphMap.getGlyphCode(c);
			if (code < 0) {
				substituted = true;
				continue;
			}
			if (!this.widths.containsKey(code)) {
				this.widths.put(code, Math.round(this.font.measureChar(c, 1000.0F)));
			}
			writer.writeEscapedByte((byte) (code >> 8));
			writer.writeEscapedByte((byte) code);
		}
		return substituted;
	}

	final void writeEncoded(String text, CosWriter writer) {
		this.isSubstituted(text, writer);
	}

	@Override
	public final void writeContent(AsyncStream stream) {
		this.glyphMap.writeSubset(stream, true, false);
	}

	@Override
	public final void writeTo(PdfWriter writer) {
		writer.setEncryptor(this.getObjectKey());
		writer.beginObject(this);
		writer.writeDictStart();
		{
			writer.writeEntry("/Type", "/Font");
			writer.writeEntry("/Subtype", "/Type0");
			writer.writeEntry("/BaseFont", "/" + this.getBaseFontName());
			writer.writeEntry("/Encoding", "/Identity-H");
			writer.writeString("/DescendantFonts [");
			writer.writeDictStart();
			writer.writeEntry("/Type", "/Font");
			writer.writeEntry("/Subtype", this.getIndex() == 2 ? "/CIDFontType2" : "/CIDFontType0");
			writer.writeEntry("/BaseFont", "/" + this.getBaseFontName());
			writer.writeString("/CIDSystemInfo <</Registry (Adobe) /Ordering (Identity) /Supplement 0>>");
			writer.writeEntry("/FontDescriptor", this.fontDescriptor.getReference());
			if (this.getIndex() == 2) {
				writer.writeEntry("/CIDToGIDMap", "/Identity");
			}
			if (!this.widths.isEmpty()) {
				// One entry per code: "code [width]".
				writer.writeString("/W [");
				for (java.util.Map.Entry<Integer, Integer> e : this.widths.entrySet()) {
					writer.writeString(Integer.toString(e.getKey()));
					writer.writeSpace();
					writer.writeIntArray(new int[] { e.getValue() });
					writer.writeSpace();
				}
				writer.writeString("]");
			}
			writer.writeDictEnd();
			writer.writeString("]");
		}
		writer.writeDictEnd();
		writer.endObject();
		this.fontDescriptor.writeTo(writer);
	}
}
