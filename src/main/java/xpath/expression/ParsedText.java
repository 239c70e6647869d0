package xpath.expression;

/**
 * The content model of an element type, made for the element's name in its document type model.
 */
final class ParsedText {

	private final PdfDocumentContext context;
	private final String elementName;

	ParsedText(PdfDocumentContext context, String elementName) {
		this.context = context;
		this.elementName = elementName;
	}
}
