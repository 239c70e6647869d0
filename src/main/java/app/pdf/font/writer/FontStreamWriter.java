/*
 * Embeds a font's loaded tables as a stream object and hands that stream to the font as its font
 * file. writeStream serializes the tables in memory, wraps them in a stream with a Length1 entry
 * under an indirect reference numbered by the document's size, and passes it to writeObject.
 * writeObject remembers the first font written for each descriptor object number, so a later,
 * different font sharing that descriptor gets its own descriptor copy first. getGeneration returns
 * the object number of the last stream written.
 */
package app.pdf.font.writer;

import app.array.StringUtil;
import app.collect.ObjectUtil;
import app.collections.dictionary.SortedDictionary;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.pdf.xref.DocumentStore;
import font.opentype.table.FontTableView;
import lib.common.cidfont.PdfFont;
import lib.common.cidfont.PdfFontDescriptor;
import app.factory.PdfFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FontStreamWriter implements FontWriter {
	private static final Logger logger = Logger.getLogger(FontStreamWriter.class.getName());
	static {
		logger.setUseParentHandlers(false);
	}

	private final DocumentStore document;
	/**
	 * Maps a descriptor's object number to the object number of the first font written with it; an
	 * entry is added once and never replaced.
	 */
	private SortedDictionary<Integer, Integer> generations = new SortedDictionary<>();

	private int generation = 0;

	public FontStreamWriter(DocumentStore document) {
		this.document = document;
	}

	@Override
	public void writeObject(PdfFont font, PdfEncryptable xobject) {
		if (font.getFontDescriptor2() != null && generations.containsKey(font.getFontDescriptor2().getObjectNumber())) {
			if (generations.get(font.getFontDescriptor2().getObjectNumber()) != font.getObjectNumber()) {
				// the descriptor is shared with another font: give this font its own copy without the font file
				PdfFontDescriptor descriptor = ObjectUtil.cast(font.getFontDescriptor2(), PdfFontDescriptor.class);
				if (descriptor != null) {
					PdfDictionary dictionary = PdfFactory.createDictionary(font);
					// The copy sits under a new indirect reference numbered by the font source's
					// size, with generation 0.
					PdfFontDescriptor copy = ObjectUtil.cast(PdfFactory.createFilterEntry(font,
							PdfFactory.createIndirectRef(font, font.getSourceRef().getSize(), 0,
									dictionary)),
							PdfFontDescriptor.class);
					// When the copy is null, the font keeps its shared descriptor and still writes
					// its file.
					if (copy != null) {
						Iterator<?> keys = descriptor.getDictionary().getKeys().iterator();
						while (keys.hasNext()) {
							String key = (String) keys.next();
							if (!StringUtil.isEqual(key, "FontFile")) {
								copy.getDictionary().putEntry(key, descriptor.getDictionary().getChild(key));

							}
						}
						font.setFontDescriptor(copy);
					}

				}

			}

		} 
		// Font file writing and reset run on every call, whether or not the descriptor was copied.
		font.writeFontFile(xobject);
		font.reset();
		generation = xobject.getObjectNumber();

		if (!generations.containsKey(font.getFontDescriptor2().getObjectNumber())) {
			generations.add(font.getFontDescriptor2().getObjectNumber(), font.getObjectNumber());
		}
	}

	@Override
	public void writeStream(PdfFont font) {
		writeContent(font, font.getLoadedFont());
	}

	@Override
	public int getGeneration() {
		return generation;
	}

	public void writeContent(PdfFont font, FontTableView content) {
		if (font != null && content != null) {
			// The bytes are gathered in memory first so their count is known for Length1.
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			byte[] buffer;
			try {
				content.writeTo(stream);
				buffer = stream.toByteArray();
			} finally {
				try {
					stream.close();
				} catch (IOException e) {
					logger.log(Level.INFO, "Exception occur", e);
				}
			}
			PdfDictionary xobject = PdfFactory.createStream(font, 2, buffer);
			xobject.putEntry("Length1", PdfFactory.createNumber(buffer.length));
			writeObject(font, PdfFactory.createIndirectRef(font, document.getSize(), 0, xobject));

		}
		
	}

}
