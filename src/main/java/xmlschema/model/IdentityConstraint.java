package xmlschema.model;

import app.collections.GrowableList;

/**
 * An identity constraint (key, keyref or unique) of a schema: its name, the selector path and the
 * field paths, in the order read.
 */
public abstract class IdentityConstraint extends XmlSchemaAnnotated {
    private String sourceName;
    private IdentityXPath selector;
    private final GrowableList fields = new GrowableList();

    protected IdentityConstraint() {
    }

    /**
     * The base URI of the document the constraint was read from.
     */
    public void setSourceName(String value) {
        sourceName = value;
    }

    public String getSourceName() {
        return sourceName;
    }

    public IdentityXPath getSelector() {
        return selector;
    }

    public void setSelector(IdentityXPath value) {
        selector = value;
    }

    /**
     * The field paths; readers add to it.
     */
    public GrowableList getFields() {
        return fields;
    }
}
