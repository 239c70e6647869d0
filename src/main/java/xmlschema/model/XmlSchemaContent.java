package xmlschema.model;

/**
 * Base of the content models of a complex type, simple or complex content, each holding one
 * restriction or extension.
 */
public abstract class XmlSchemaContent extends XmlSchemaAnnotated {

    protected XmlSchemaContent() {
    }

    /**
     * The restriction or extension the content model holds.
     */
    public abstract CircularList getContent();
}
