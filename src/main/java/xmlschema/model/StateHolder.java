package xmlschema.model;

/**
 * The expression of no further content: it may end here, and any named step leads to the empty
 * expression.
 */
final class StateHolder extends Expression2 {

    public StateHolder(EvalContext context) {
        super(context);
    }

    @Override
    public final Expression2 parent() {
        return this;
    }

    @Override
    public final Expression2 step(String name) {
        return getContext().getEmpty();
    }

    @Override
    public final boolean isRoot() {
        return true;
    }
}
