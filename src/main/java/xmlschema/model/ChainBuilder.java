package xmlschema.model;

/**
 * The expression of any content: it may end here, and every named step stays on it.
 */
final class ChainBuilder extends Expression2 {

    public ChainBuilder(EvalContext context) {
        super(context);
    }

    @Override
    public final Expression2 parent() {
        return this;
    }

    @Override
    public final Expression2 step(String name) {
        return this;
    }

    @Override
    public final boolean isRoot() {
        return true;
    }
}
