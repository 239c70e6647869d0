package xpath.expression;

/**
 * The state after content that cannot match: every element keeps it, and it can never end.
 */
final class EmptyMarker extends AbstractTypeBase {

    EmptyMarker(SchemaContext context) {
        super(context);
    }

    @Override
    final boolean isFinal() {
        return false;
    }

    @Override
    public final boolean isAnonymous() {
        return false;
    }

    @Override
    public final AbstractTypeBase findType(String name, String namespaceUri) {
        return this;
    }
}
