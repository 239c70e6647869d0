package xpath.expression;

/**
 * Base of the content models of a complex type, simple or complex content, each holding one
 * restriction or extension.
 */
public abstract class FontDataListener extends ElementDeclarationHandler {

    protected FontDataListener() {
    }

    /**
     * The restriction or extension the content model holds.
     */
    public abstract ContentTerm getContent();
}
