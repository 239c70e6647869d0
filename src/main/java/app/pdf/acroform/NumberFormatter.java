package app.pdf.acroform;

import font.table2.OpenTypeFont;

/**
 * Base of the simple (single-byte) fonts: it tracks which codes the text used and writes the font
 * dictionary with the widths of the codes from the first to the last one used, followed by its
 * font descriptor.
 */
abstract class NumberFormatter extends PdfFont {
	static final int maxCode = 255;

	private FontDescriptor fontDescriptor;
	private boolean[] charFlags;
	private char firstChar;
	private char lastChar;

	protected NumberFormatter(EncryptionContext context, int flags, OpenTypeFont font, int index) {
		super(context, flags, font, index);
	}

	final void setFontDescriptor(FontDescriptor descriptor) {
		this.fontDescriptor = descriptor;
	}

	/**
	 * Starts with an empty range: the first code at the top, the last at zero, so the first text
	 * added sets both.
	 */
	final void initCharSet(char max) {
		this.firstChar = max;
		this.lastChar = 0;
	}

	final void setCharFlags(boolean[] flags) {
		this.charFlags = flags;
	}

	/**
	 * Marks the codes of the text as used. Codes above maxCode are not part of a simple font.
	 */
	void appendText(String text) {
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			if (c > maxCode) {
				continue;
			}
			this.charFlags[c] = true;
			if (c < this.firstChar) {
				this.firstChar = c;
			}
			if (c > this.lastChar) {
				this.lastChar = c;
			}
		}
	}

	/**
	 * The PDF name of the font subtype, with its leading slash.
	 */
	abstract String getSubtype();

	@Override
	public void writeTo(PdfWriter writer) {
		writer.setEncryptor(this.getObjectKey());
		writer.beginObject(this);
		writer.writeDictStart();
		{
			writer.writeEntry("/Type", "/Font");
			writer.writeEntry("/Subtype", this.getSubtype());
			writer.writeEntry("/BaseFont", "/" + this.getBaseFontName());
			if (this.firstChar <= this.lastChar) {
				// Unused codes inside the range get width 0.
				int[] widths = new int[this.lastChar - this.firstChar + 1];
				for (int c = this.firstChar; c <= this.lastChar; ++c) {
					widths[c - this.firstChar] = this.charFlags[c] ? Math.round(this.font.measureChar((char) c, 1000.0F)) : 0;
				}
				writer.writeIntEntry("/FirstChar", this.firstChar);
				writer.writeIntEntry("/LastChar", this.lastChar);
				writer.writeIntArrayEntry("/Widths", widths);
			}
			writer.writeEntry("/Encoding", "/WinAnsiEncoding");
			if (this.fontDescriptor != null) {
				writer.writeEntry("/FontDescriptor", this.fontDescriptor.getReference());
			}
		}
		writer.writeDictEnd();
		writer.endObject();
		if (this.fontDescriptor != null) {
			this.fontDescriptor.writeTo(writer);
		}
	}
}
