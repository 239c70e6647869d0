package xmlschema.model;

import app.array.ArgumentOutOfRangeException;
import app.array.StringUtil;

/**
 * Node of node type 7 that holds a name and a value.
 */
public class NamespaceNode extends NavigableNode {

	private String name;
	private String value;

	protected NamespaceNode(String name, String value,
			XmlDocument areaTokenizer) {
		super(areaTokenizer);
		IpAddress.verifyName(name);
		// A null value is stored as StringUtil.EMPTY; setValue stores its argument as given.
		if (value == null) value = StringUtil.EMPTY;
		this.name = name;
		this.value = value;
	}

	/**
	 * Unqualified node name of this node.
	 */
	public String getUnqualifiedName() {
		return name;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Type of this node.
	 */
	@Override
	public int getNodeType() {
		return 7;
	}

	public String getLocalName() {
		return name;
	}

	/**
	 * Value of this node.
	 */
	public String getNodeValue() {
		return value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Sets the value of this node. Fails if the node is read-only.
	 *
	 * @param value String
	 */
	@Override
	public void setValue(String value) {
		// A read-only node throws ArgumentOutOfRangeException and keeps its value.
		if (isReadOnly()) throw new ArgumentOutOfRangeException(
				"This node is read-only.");
		this.value = value;
	}

	/**
	 * deepClone is ignored: the copy gets the same name, value and owner document.
	 */
	@Override
	public XmlElement cloneNode(boolean deepClone) {
		return new NamespaceNode(name, value, getOwnerDocument());
	}

	@Override
	final int nodeKind() { return 7; }

	@Override
	public void writeTo(XmlWriter writer) {
		writer.writeProcessingInstruction(name, value);
	}

	@Override
	public String getText() {
		return getValue();
	}
}
