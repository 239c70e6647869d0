package xmlschema.model;

/**
 * Base of what a content model holds: a restriction or an extension of a base type.
 */
public abstract class CircularList extends XmlSchemaAnnotated {

    protected CircularList() {
    }
}
