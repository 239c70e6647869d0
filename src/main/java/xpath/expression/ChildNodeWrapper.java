package xpath.expression;

/**
 * Adds nothing to CharStringsReader; it only passes the document to the base constructor.
 */
final class ChildNodeWrapper extends CharStringsReader {
	
	ChildNodeWrapper(PdfDocumentContext doc) {
		super(doc);
	}
}
