package xmlschema.model;

/**
 * The left expression followed by the right one. A step goes into the left side; when the left
 * side may end, the step may go into the right side instead.
 */
final class ValueLink extends Expression2 {
    private Expression2 left;
    private Expression2 right;
    private boolean rootComputed;
    private boolean root;

    public ValueLink(EvalContext context, Expression2 left, Expression2 right) {
        super(context);
        this.left = left;
        this.right = right;
    }

    /**
     * Ending is possible only through the right side, and only once the left side may end.
     */
    @Override
    public final Expression2 parent() {
        return left.isRoot() ? right.parent() : getContext().getEmpty();
    }

    @Override
    public final Expression2 step(String name) {
        Expression2 afterLeft = left.step(name);
        Expression2 afterRight = right.step(name);
        if (afterLeft == getContext().getEmpty()) {
            return left.isRoot() ? afterRight : afterLeft;
        }
        Expression2 leftConsumed = afterLeft.intersect(right);
        if (left.isRoot()) {
            return afterRight.union(leftConsumed);
        }
        return leftConsumed;
    }

    /**
     * Both sides must be roots; the answer is computed once.
     */
    @Override
    public final boolean isRoot() {
        if (!rootComputed) {
            root = left.isRoot() && right.isRoot();
            rootComputed = true;
        }
        return root;
    }
}
