package xmlschema.model;

/**
 * The union of two expressions: a step or the parent is taken on both sides and the results are
 * joined again.
 */
final class GlyphEntry extends Expression2 {
    private Expression2 left;
    private Expression2 right;
    private boolean rootComputed;
    private boolean root;

    public GlyphEntry(EvalContext context, Expression2 left, Expression2 right) {
        super(context);
        this.left = left;
        this.right = right;
    }

    @Override
    public final Expression2 parent() {
        return left.parent().union(right.parent());
    }

    @Override
    public final Expression2 step(String name) {
        return left.step(name).union(right.step(name));
    }

    /**
     * Either side being a root is enough; the answer is computed once.
     */
    @Override
    public final boolean isRoot() {
        if (!rootComputed) {
            root = left.isRoot() || right.isRoot();
            rootComputed = true;
        }
        return root;
    }
}
