package xpath.expression;

/**
 * Base of the contents of a simple type: a restriction, a list or a union.
 */
public abstract class TypeContent extends ElementDeclarationHandler {

    protected TypeContent() {
    }
}
