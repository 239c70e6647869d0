package xmlschema.model;

final class ExprStepWrapper
{
    private Blending e;

    public ExprStepWrapper(Blending n) { this.e = n; }

    /**
     * Each call returns a new WrappingNodeInfo over this holder.
     */
    public final NodeCursor createStep() { return new WrappingNodeInfo(this); }

    public final Blending getExpr() { return this.e; }
}
