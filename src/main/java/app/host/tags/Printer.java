package app.host.tags;

import app.pdf.parse.ByteChannel;
import app.pdf.parse.PdfLexer;
import app.number.value.PdfObject;
import app.number.value.PdfReadableObject;
import app.number.value.PdfVersion;

/**
 * Writes PDF objects to a channel; the offset argument is a one-element out parameter.
 */
public interface Printer {
	void startObject(ByteChannel channel, PdfObject obj, long[] offset);
	void endObject(ByteChannel channel, PdfObject obj);
	void printAll(PdfLexer stream, PdfObject[] contents);

	/**
	 * Writes the object without recording where it starts.
	 */
	default void write(ByteChannel channel, PdfObject obj) {
		endObject(channel, obj);
	}

	/**
	 * Writes the object and records in offset[0] where it starts.
	 */
	default void writeObject(ByteChannel channel, PdfObject obj, long[] offset) {
		startObject(channel, obj, offset);
	}

	/**
	 * Reads the next object from the lexer into contents[0].
	 */
	default void parseInto(PdfLexer stream, PdfObject[] contents) {
		printAll(stream, contents);
	}

	/**
	 * Writes the file header; the version object prints itself as its "%PDF-" comment line.
	 */
	default void printHeader(ByteChannel channel, PdfVersion header) {
		write(channel, header);
	}

	/**
	 * Writes the cross-reference section with its trailer; the trailer object prints the xref
	 * table (or stream), the trailer dictionary and startxref.
	 */
	default void printTrailer(ByteChannel channel, PdfReadableObject trailer) {
		write(channel, (PdfObject) trailer);
	}
}
