package app.stream.dict;

import app.array.ArgumentOutOfRangeException;
import app.array.InvalidOperationException;
import app.forms.widget.Adapters;
import app.forms.widget.XmlName;
import app.forms.widget.XmpValue;
import xmlschema.model.ElementNode;
import xmlschema.model.XmlElement;

/**
 * A simple XMP property: one element whose text is the value.
 */
public class FrameFlags extends AbstractPropertyNode {

    /**
     * Set on dc:description, which XMP writes as a language alternative; the value then goes into
     * an x-default item of an Alt container.
     */
    private boolean dcFlag;

    public FrameFlags(XmlName property, DictionaryAccess namespaceProvider, ArgumentException2 document) {
        super(property, namespaceProvider, document);
    }

    public FrameFlags(DictionaryAccess namespaceProvider, ArgumentException2 document) {
        super(namespaceProvider, document);
    }

    public FrameFlags(XmlElement node, DictionaryAccess namespaceProvider, ArgumentException2 document) {
        super(node, namespaceProvider, document);
    }

    public void setDcFlag(boolean value) {
        this.dcFlag = value;
    }

    @Override
    public void parseNode(XmlElement node) {
        if (!matches(node)) {
            throw new ArgumentOutOfRangeException("Wrong format of simple property");
        }
        // The name comes from the element passed in, the text from the value element.
        XmlElement valueNode = normalizeNode(node);
        setProperty(Adapters.createQualifier(node.getPrefix(), node.getLocalName(), node.getNamespaceUri(), XmpValue.parse(valueNode.getText())));
    }

    /**
     * Type 2: a container writes an "li" item of this type as it is, without wrapping it.
     */
    @Override
    public int getType() {
        return 2;
    }

    @Override
    public XmlElement buildNode() {
        if (XmlName.sameName(getProperty(), XmlName.noNamespace())) {
            throw new InvalidOperationException("Element is not initialized.");
        }
        ElementNode nodeRoot = getDocument().createElement(getProperty().getPrefix(), getProperty().getLocalName(), getProperty().getNamespaceUri());
        ElementNode valueNode = serializeCompound(nodeRoot);
        if (dcFlag) {
            ElementNode alt = getDocument().createElement(getNamespaceProvider().getPrefix(), "Alt", getNamespaceProvider().getName());
            ElementNode item = getDocument().createElement(getNamespaceProvider().getPrefix(), "li", getNamespaceProvider().getName());
            item.putAttribute(XmlName.xmlLang().getQualifiedName(), "x-default");
            alt.addChild(item);
            valueNode.addChild(alt);
            valueNode = item;
        }
        valueNode.replaceText(serializeValue(getProperty().getLanguage()));
        return nodeRoot;
    }

    @Override
    public boolean matches(XmlElement node) {
        if (node == null) {
            return false;
        }
        if (isResourceNode(node)) {
            // For a resource node, its value element (inside Description, or a direct child) is
            // tested instead.
            XmlElement description = findChild(node, getNamespaceProvider().getSubtype());
            return matches(findChild(description != null ? description : node, getNamespaceProvider().getStreamData()));
        }
        // A simple property is an element that holds text and no child elements.
        if (node.getNodeType() != 1) {
            return false;
        }
        if (node.hasChildren()) {
            for (XmlElement child : node.getChildren()) {
                if (child.getNodeType() == 1) {
                    return false;
                }
            }
        }
        return true;
    }
}
