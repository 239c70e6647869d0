package xmlschema.model;

/**
 * A node cursor that stands on a node of a document tree and can hand out that node.
 */
interface NodeAccess {
    /**
     * The tree node the cursor stands on.
     */
    XmlElement getElement();
}
