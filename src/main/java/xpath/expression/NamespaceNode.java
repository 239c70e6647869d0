/*
 * Defines a named node whose value is a URI string and which reports node type 7 for both
 * getNodeType and getXPathNodeType. It serialises through the handler's processing-instruction
 * callback, and its value can be replaced unless the node is read-only.
 */
package xpath.expression;

import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentRangeException;

public class NamespaceNode extends AbstractNode {
    private String name;
    private String uri;

    protected NamespaceNode(String name, String uri, FontMetricsWriter document) {
        super(document);
        // A null URI is stored as the empty string, so getNodeValue and getUri do not return null
        // after construction.
        ArgumentGuard.checkArgument(name);

        if (uri == null) {
            uri = SystemStrings.EMPTY;
        }

        this.name = name;
        this.uri = uri;
    }


    @Override
    public void setNodeValue(String value) {
        // Read-only nodes reject changes with ArgumentRangeException; otherwise the value replaces
        // the URI as given, null included.
        if (isReadOnly()) {
            throw new ArgumentRangeException("This node is read-only.");
        }

        uri = value;
    }

    @Override
    public String getNodeValue() {
        return uri;
    }

    @Override
    public void writeTo(AbstractXmlHandler w) {
        w.processingInstruction(name, uri);
    }

    @Override
    public void writeContent(AbstractXmlHandler w) {
    }

    @Override
    public int getNodeType() {
        return 7;
    }

    /**
     * The clone has no children to copy, so `deep` has no effect; it takes the current name and
     * URI and the same owner document.
     */
    @Override
    public ConfigEntry cloneNode(boolean deep) {
        return new NamespaceNode(name, uri, getOwnerDocument());
    }

    @Override
    public String getTextContent() {
        return getUri();
    }

    public String getLocalName() {
        return name;
    }

    @Override
    public String getLocalPart() {
        return name;
    }

    @Override
    final int getXPathNodeType() {
        return 7;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }
}
