/*
 * Parse exception with a fixed message about the JPEG color model that keeps the Adobe, JFIF,
 * entry table and XMP parts it was built from. The frame header and stream arguments are accepted
 * but not stored.
 */
package jpeg.errors;

import app.codec.blockencoder.AdobeHeader;
import app.codec.blockencoder.FrameHeader;
import app.codec.exception.ParseException2;
import app.io.streams.AsyncStream;
import app.jpeg.writer.JfifHeader;
import app.pdf.page2.CategorizedEntryTable;
import app.xmp.model.XmpDocument;

public class JpegColorModelException extends ParseException2 {
	/**
	 * Marked transient, so these references are left out when the exception is serialized.
	 */
	private transient final AdobeHeader adobe;
	private transient final JfifHeader jfif;
	private transient final CategorizedEntryTable entries;
	private transient final XmpDocument document;

	/**
	 * Constructor
	 */
	public JpegColorModelException(FrameHeader header, AsyncStream stream, AdobeHeader adobe, JfifHeader jfif,
			CategorizedEntryTable entries, XmpDocument document) {
		super("Could extract information about color model from JPEG header");
		this.adobe = adobe;
		this.jfif = jfif;
		this.entries = entries;
		this.document = document;
	}	

}
