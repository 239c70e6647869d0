/*
 * Contract for writing a font's file stream, directly or from a given object, and reporting a
 * generation value.
 */
package app.pdf.font.writer;

import app.number.value.PdfEncryptable;
import lib.common.cidfont.PdfFont;

public interface FontWriter {

	public void writeObject(PdfFont font, PdfEncryptable xobject);

	public void writeStream(PdfFont font);

	int getGeneration();

}
