package xpath.expression;

import app.exceptions.InvalidOperationException;

/**
 * The node of an entity declared by the document type: its name, notation, public id and system
 * id. Its children are the nodes of its replacement text. It is not written and cannot be
 * copied.
 */
public class AttributeItem extends AbstractNode implements ContainerNode {

    private final String name;

    private final String notationName;

    private final String publicId;

    private final String systemId;

    private final String baseUri;

    private AbstractNode lastNode;

    AttributeItem(String name, String notationName, String publicId, String systemId, FontMetricsWriter document) {
        super(document);
        this.name = document.getNameTable().intern(name);
        this.notationName = notationName;
        this.publicId = publicId;
        this.systemId = systemId;
        this.baseUri = document.getBaseUri();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLocalName() {
        return name;
    }

    @Override
    public int getNodeType() {
        return 6;
    }

    /**
     * The system id of the entity.
     */
    final String getHref() {
        return systemId;
    }

    /**
     * The base URI the entity was declared under.
     */
    final String getBase() {
        return baseUri;
    }

    @Override
    public ConfigEntry cloneNode(boolean deep) {
        throw new InvalidOperationException("This operation is not supported.");
    }

    /**
     * An entity node writes nothing.
     */
    @Override
    public void writeTo(AbstractXmlHandler handler) {
    }

    @Override
    public void writeContent(AbstractXmlHandler handler) {
    }

    public AbstractNode getLastNode() {
        return lastNode;
    }

    public void setLastNode(AbstractNode node) {
        lastNode = node;
    }
}
