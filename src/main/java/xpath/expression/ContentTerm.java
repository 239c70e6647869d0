package xpath.expression;

/**
 * Base of what a content model holds: a restriction or an extension of a base type.
 */
public abstract class ContentTerm extends ElementDeclarationHandler {

    protected ContentTerm() {
    }
}
