package xpath.expression;

import app.exceptions.InvalidOperationException;

/**
 * The node of a notation declared by the document type. It has no content and is not written.
 */
public class AttributeUse extends AbstractNode {

    private final String localName;

    private final String prefix;

    private final String publicId;

    private final String systemId;

    AttributeUse(String localName, String prefix, String publicId, String systemId, FontMetricsWriter document) {
        super(document);
        this.localName = document.getNameTable().intern(localName);
        this.prefix = prefix == null ? "" : document.getNameTable().intern(prefix);
        this.publicId = publicId;
        this.systemId = systemId;
    }

    @Override
    public String getName() {
        return prefix.length() > 0 ? prefix + ":" + localName : localName;
    }

    @Override
    public String getLocalName() {
        return localName;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public int getNodeType() {
        return 12;
    }

    /**
     * A notation node cannot be copied.
     */
    @Override
    public ConfigEntry cloneNode(boolean deep) {
        throw new InvalidOperationException("cannot clone this node.");
    }

    /**
     * A notation node writes nothing.
     */
    @Override
    public void writeTo(AbstractXmlHandler handler) {
    }

    @Override
    public void writeContent(AbstractXmlHandler handler) {
    }
}
