/*
 * Text node whose value is its stored text; it writes that text to a handler and is copied by
 * asking the owner document for a new text node.
 */
package xpath.expression;

public class TextNode extends NamedNode {
	protected TextNode(String text, FontMetricsWriter document) {
		super(text, document);
	}

	public void setNodeValue(String value) {
		this.setText(value);
	}

	public String getNodeValue() {
		return this.getText();
	}

	public void writeTo(AbstractXmlHandler handler) {
		handler.text(this.getText());
	}

	public void writeEmpty(AbstractXmlHandler handler) {
	}

	public int getNodeType() {
		return 3;
	}

	/**
	 * The deep flag is not used, so both modes give a new text node with the same text.
	 */
	public ConfigEntry cloneNode(boolean deep) {
		return this.getOwnerDocument().createTextNode(this.getText());
	}

	public String getNodeName() {
		return "#text";
	}

	final int getCdataType() {
		return 4;
	}

	public String getName() {
		return "#text";
	}

	public ConfigEntry getParentNode() {
		return super.getParentNode();
	}
}
