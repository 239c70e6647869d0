/*
 * Element node keyed by an interned prefix, local name and namespace triple, with an attribute map
 * created on first use and children taken from the base node. Construction applies attribute
 * defaults from the document type. writeTo writes the start tag, then attributes (only if the map
 * holds any), then the child content, and closes either as an empty element or with an end tag.
 * Which close is used depends on isEmpty, which setEmpty drives.
 */
package xpath.expression;

import app.arrays.dynamic.SystemStrings;
import app.exceptions.InvalidOperationException;

public class SchemaElementImpl extends AbstractNode implements ContainerNode {

	private AttributeMap attributes;

	private boolean includeChildren;

	private AbstractNode parentElement;

	private QNameKey data;

	private AbstractNode lastNode;

	/**
	 * Unless skipValidation is set, a null prefix or namespace becomes the empty string, the local
	 * name is verified and all three strings are interned in the document's name table. With
	 * skipValidation the strings go to the name cache exactly as given.
	 */
	SchemaElementImpl(String prefix, String localName, String namespaceUri, FontMetricsWriter document, boolean skipValidation) {
		super(document);
		if (!skipValidation) {
			if (prefix == null) {
				prefix = SystemStrings.EMPTY;
			}

			if (namespaceUri == null) {
				namespaceUri = SystemStrings.EMPTY;
			}

			ValueConverter.verifyName(localName);
			prefix = document.getNameTable().intern(prefix);
			localName = document.getNameTable().intern(localName);
			namespaceUri = document.getNameTable().intern(namespaceUri);
		}

		data = document.getNameCache().intern(prefix, localName, namespaceUri, true);
		// apply attribute defaults declared in the document type
		if (document.getDocumentType() != null) {
			ModelGroup it = document.getDocumentType().getModel().getElementDeclarations().findGroup(localName);
			if (it != null) {
				for (int i = 0; i < it.getItems().size(); i++) {
					ModelGroupItem aInfo = it.getItems().get(i);
					if (aInfo.getDefaultValue() != null) {
						setAttribute(aInfo.getName(), aInfo.getDefaultValue());
						// setAttribute has just created or updated this attribute, so the lookup
						// finds it and its written field is set.
						getAttributes().getAttributeNode(aInfo.getName()).written = true;
					}
				}
			}
		}

	}

	@Override
	public void writeTo(AbstractXmlHandler writer) {
		// An element in no namespace is written without its prefix.
		String prefix = data.prefix;
		// A null or empty namespace drops the prefix, so prefix "p" with no namespace is written
		// as just the local name.
		if (data.namespaceUri == null || data.namespaceUri.length() == 0) {
			prefix = SystemStrings.EMPTY;
		}

		writer.beginElement(prefix, data.localName, data.namespaceUri);
		// hasChildren tests the attribute map without creating it, so attributes are written only
		// when at least one exists.
		if (hasChildren()) {
			for (int i = 0; i < getAttributes().size(); i++) {
				getAttributes().getItem(i).writeTo(writer);
			}
		}

		writeContent(writer);
		// isEmpty holds only while includeChildren is false and there are no children. A childless
		// element after setEmpty(false) is closed with an end tag.
		if (isEmpty()) {
			writer.emptyElement();
		}
		else {
			writer.endElementTag();
		}

	}

	@Override
	public void writeContent(AbstractXmlHandler writer) {
		for (ConfigEntry childNode = getFirstChild(); childNode != null; childNode = childNode.getNextSibling()) {
			childNode.writeTo(writer);
		}

	}

	@Override
	public int getNodeType() {
		return 1;
	}

	@Override
	public ConfigEntry cloneNode(boolean deep) {

		FontMetricsWriter document = getOwnerDocument();
		// Attributes are always deep-cloned onto the copy; child nodes are copied only when deep
		// is true.
		SchemaElementImpl clone = document.createElement(data.localName, data.namespaceUri, data.prefix, true);

		for (int i = 0; i < getAttributes().size(); i++) {
			clone.setAttributeNode((AttributeNode)getAttributes().getItem(i).cloneNode(true));
		}

		if (deep) {
			for (int j = 0; j < getChildNodes().getCount(); j++) {
				clone.appendChild(getChildNodes().item(j).cloneNode(true));
			}
		}

		return clone;
	}

	/**
	 * An existing attribute of this name only has its value replaced; otherwise a new one is
	 * created by the owner document and added.
	 */
	public void setAttribute(String localName, String value) {
		AttributeNode attribute = getAttributes().getAttributeNode(localName);
		if (attribute == null) {
			attribute = getOwnerDocument().createAttribute(localName);
			attribute.setValue(value);
			getAttributes().setNamedItem(attribute);
		}
		else {
			attribute.setValue(value);
		}

	}

	@Override
	public String getLocalName() {
		return data.localName;
	}

	/**
	 * Throws when the node already belongs to an element. Returns the attribute it replaced, or
	 * null when none was replaced or the map returned the node itself.
	 */
	public AttributeNode setAttributeNode(AttributeNode node) {
		if (node.getOwnerElement() != null) {
			throw new InvalidOperationException("Specified attribute is already an attribute of another element.");
		}

		ConfigEntry replaced = this.getAttributes().setNamedItem(node);
		AttributeNode attribute = replaced instanceof AttributeNode ? (AttributeNode)replaced : null;
		if (attribute == node) {
			return null;
		}

		return attribute;
	}

	/**
	 * Returns the following sibling, or {@code null} when this node is its container's last linked child.
	 */
	@Override
	public ConfigEntry getNextSibling() {
		return super.getNextSibling();
	}

	public boolean hasAttribute(String localName) {
		return getAttributes().getNamedItem(localName) != null;
	}

	@Override
	public String getTextContent() {
		return super.getTextContent();
	}

	public boolean hasChildren() {
		return attributes != null && attributes.size() > 0;
	}

	@Override
	public String getNamespaceUri() {
		return data.namespaceUri;
	}

	final int getKind() {
		return 1;
	}

	/**
	 * A missing attribute yields the empty string, the same as an attribute whose value is empty.
	 */
	public String getAttributeValue(String localName) {
		ConfigEntry attribute = getAttributes().getNamedItem(localName);
		if (attribute != null) {
			return attribute.getNodeValue();
		}

		return SystemStrings.EMPTY;
	}

	@Override
	public FontMetricsWriter getOwnerDocument() {
		return super.getOwnerDocument();
	}

	@Override
	public AttributeMap getAttributes() {
		// The map is created on first request, so calling this on an element without attributes
		// allocates one.
		if (attributes == null) {
			attributes = new AttributeMap(this);
		}

		return attributes;
	}

	@Override
	public String getName() {
		return data.resolve(getOwnerDocument().getNameCache());
	}

	@Override
	public ConfigEntry getParentNode() {
		return super.getParentNode();
	}

	public void setParentNode(AbstractNode value) {
		parentElement = value;
	}

	/**
	 * The qualified name of the element, as getName gives it.
	 */
	public String getNodeName() {
		return getName();
	}

	/**
	 * Passing true removes children one by one from the front until none remain. Passing false
	 * only sets includeChildren and leaves children in place.
	 */
	public void setEmpty(boolean value) {
		includeChildren = !value;
		if (value) {
			while (getFirstChild() != null) {
				removeChild(getFirstChild());
			}
		}

	}

	public boolean isEmpty() {
		return !includeChildren && getFirstChild() == null;
	}

	@Override
	public ConfigEntry getFirstChild() {
		return super.getFirstChild();
	}

	@Override
	public String getPrefix() {
		return data.prefix;
	}

	public AbstractNode getLastNode() {
		return lastNode;
	}

	public void setLastNode(AbstractNode node) {
		lastNode = node;
	}
}
