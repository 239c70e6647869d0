package app.host.tags;

import app.pdf.parse.PdfLexer;
import app.number.value.PdfObject;
import app.array.SystemType;

/**
 * Objects handed to ReplayingPrinter must implement this; getKind drives spacing, getHandlerType keys the
 * printer cache.
 */
public interface Node2 {
	boolean accepts(PdfLexer node);
	void setFlag(boolean flag);
	int getKind();
	boolean parse(byte[] data, PdfLexer node, PdfObject[] contents);
	SystemType getHandlerType();
	boolean consume(byte[] data);
}
