/*
 * Supplies FontWriter instances for a document store, each a new FontStreamWriter bound to that
 * store.
 */
package app.pdf.font.writer;

import app.collect.StringIndex;
import app.pdf.xref.DocumentStore;

public class FontWriterFactory {
	static {
		new StringIndex("Type0", "Type1", "Type3", "TrueType","CIDFontType0" ,"CIDFontType2");
	}

	public static FontWriter create(DocumentStore document) {
		return new FontStreamWriter(document);
	}

}
