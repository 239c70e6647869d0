package xpath.expression;

/**
 * Adds nothing to NamedPropertyList; it only passes the document to the base constructor.
 */
final class ChildNodeWrapper extends NamedPropertyList {
	
	ChildNodeWrapper(PdfDocumentContext doc) {
		super(doc);
	}
}
