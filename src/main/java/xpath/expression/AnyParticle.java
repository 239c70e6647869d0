package xpath.expression;

/**
 * The state of no further content: it may end here, and any element is rejected.
 */
final class AnyParticle extends AbstractTypeBase {

    AnyParticle(SchemaContext context) {
        super(context);
    }

    @Override
    final boolean isFinal() {
        return true;
    }

    @Override
    public final boolean isAnonymous() {
        return true;
    }

    @Override
    public final AbstractTypeBase findType(String name, String namespaceUri) {
        return AbstractTypeBase.sharedEmpty;
    }
}
