/*
 * Models an entity reference node whose children come from the declaration of the same name in the
 * owner document's type definition. loadChildren fills the children once, from deep clones of that
 * declaration's children or from one empty text node if no declaration is found. getBaseUri
 * combines the declaration's base and href, resolving through the document's resolver when one is
 * set. The node's value cannot be set, writeTo emits only the name, and writeContent writes each
 * child in order.
 */
package xpath.expression;

import app.exceptions.DataFormatException;
import xml.schema.errors.XmlSchemaPositionException;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.Uri2;
import com.google.common.base.Preconditions;

public class EntityReference extends AbstractNode implements ContainerNode {

    private String name;
    private AbstractNode parent;
    private AbstractNode lastNode;

    /**
     * Looks the name up in the document type's element map, returning null when there is no
     * document type, no map, or the named item is not an AttributeItem.
     */
    private AttributeItem findEntityDefinition() {
        SchemaElement owner = getOwnerDocument().getDocumentType();
        if (owner == null) {
            return null;
        }

        if (owner.getElements() == null) {
            return null;
        }

        ConfigEntry a = owner.getElements().getNamedItem(getName());
        if (a instanceof AttributeItem) {
            return (AttributeItem) a;
        }

        return null;
    }

    /**
     * Returns {@code true} as this node is an entity reference.
     *
     * @return whether this node is an entity reference
     */
    public boolean isEntityReference() {
        return true;
    }

    /**
     * Throws exception as entity reference is read-only.
     *
     * @param v value
     */
    @Override
    public void setNodeValue(String v) {
        throw new XmlSchemaPositionException("entity reference cannot be set value.");
    }

    @Override
    public String getNodeValue() {
        return null;
    }

    @Override
    public void writeTo(AbstractXmlHandler i) {
        i.entityReference(getName());
    }

    @Override
    public void writeContent(AbstractXmlHandler i) {
        for (int j = 0; j < getChildNodes().getCount(); j++) {
            getChildNodes().item(j).writeTo(i);
        }
    }

    /**
     * Returns the node type of an entity reference.
     *
     * @return always 5
     */
    @Override
    public int getNodeType() {
        return 5;
    }

    /**
     * A null name fails the precondition check before interning; interning makes equal names share
     * one String instance from the owner's name table.
     */
    protected EntityReference(String name, FontMetricsWriter owner) {
        super(owner);
        Preconditions.checkNotNull(name);
        this.name = owner.getNameTable().intern(name);
    }

    @Override
    public ConfigEntry cloneNode(boolean deep) {
        // The deep flag is ignored: the clone carries only the name and owner, with no children,
        // parent or last node.
        return new EntityReference(getName(), getOwnerDocument());
    }

    @Override
    public String getBaseUri() {
        AttributeItem definition = findEntityDefinition();
        if (definition == null) {
            return SystemStrings.EMPTY;
        }

        // With an empty or null href the base is returned as it is, which may itself be null.
        if (definition.getHref() == null || definition.getHref().length() == 0) {
            return definition.getBase();
        }

        if (definition.getBase() == null || definition.getBase().length() == 0) {
            return definition.getHref();
        }

        // If the base cannot be parsed, value stays null and is still passed to the resolver or
        // the Uri2 constructor.
        Uri2 value = null;
        try {
            value = new Uri2(definition.getBase());
        } catch (DataFormatException ex) {
            // nothing to do, value == null
        }

        UriResolver resolver = getOwnerDocument().getUriResolver();
        if (resolver != null) {
            return resolver.resolve(value, definition.getHref()).toString();
        }

        return new Uri2(value, definition.getHref()).toString();
    }

    @Override
    public String getTextContent() {
        return super.getTextContent();
    }

    @Override
    public String getLocalName() {
        return name;
    }

    @Override
    final int getXPathNodeType() {
        // Returns 4 for XPath purposes, while getNodeType above returns 5.
        return 4;
    }

    @Override
    public String getName() {
        return name;
    }

    public AbstractNode getParent() {
        return parent;
    }

    final void loadChildren() {
        // A non-null first child means loading already ran, so children are never copied twice.
        if (getFirstChild() != null) {
            // already loaded
            return;
        }

        // Without a document type nothing is inserted, so a later call tries again.
        if (getOwnerDocument().getDocumentType() == null) {
            return;
        }

        ConfigEntry definition = findEntityDefinition();
        if (definition == null) {
            // The empty text node gives the reference a first child, so later calls stop at the
            // check above.
            insertNode(getOwnerDocument().createTextNode(SystemStrings.EMPTY), null, false, true);
            return;
        }

        // copy the declaration's children into this reference
        for (int i = 0; i < definition.getChildNodes().getCount(); i++) {
            // Each child is deep-cloned so this reference owns its copies and the declaration
            // stays unchanged.
            insertNode(definition.getChildNodes().item(i).cloneNode(true), null, false, true);
        }
    }

    /**
     * The last of the nodes the entity's replacement text gives.
     */
    public AbstractNode getLastNode() {
        return lastNode;
    }

    public void setLastNode(AbstractNode node) {
        lastNode = node;
    }

    public void setParent(AbstractNode node) {
        parent = node;
    }

}
