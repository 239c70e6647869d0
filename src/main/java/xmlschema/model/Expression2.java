package xmlschema.model;

// Base class of path expressions.
abstract class Expression2 {
  // The containing expression context, which provides utilities like Factory.
  private EvalContext context;

  // Constructs a new Expression2 within a Context.
  public Expression2(EvalContext context) {
    this.context = context;
  }

  // The parent expression, which is empty by default.
  public Expression2 parent() {
    return context.getEmpty();
  }

  // The expression reached by a named step.
  public abstract Expression2 step(String name);

  // Gets the union of two expressions; an empty operand yields the other one.
  public final Expression2 union(Expression2 other) {
    // The empty expression is the identity for union: empty with x gives x.
    if (this == context.getEmpty()) {
      return other;
    }
    if (other == context.getEmpty()) {
      return this;
    }
    // Two universal operands, or two root-node operands, collapse into one without building a new
    // expression.
    if (this == context.getStateHolder() && other == context.getStateHolder()) {
      return this;
    }
    if (this == context.getChainBuilder() && other == context.getChainBuilder()) {
      return this;
    }
    // A universal operand is always passed first to the factory.
    if (other == context.getStateHolder()) {
      return context.getLinkCache().getGlyphEntry(other, this);
    }
    return context.getLinkCache().getGlyphEntry(this, other);
  }

  // Gets the intersection of two expressions; an empty operand yields empty, a universal one yields the other.
  public final Expression2 intersect(Expression2 other) {
    // Empty absorbs everything, so x intersected with empty is empty. Universal is the identity,
    // so universal intersected with x gives x.
    if (this == context.getEmpty() || other == context.getEmpty()) {
      return context.getEmpty();
    }
    if (this == context.getStateHolder()) {
      return other;
    }
    if (other == context.getStateHolder()) {
      return this;
    }
    return context.getLinkCache().getValueLink(this, other);
  }

  // The containing Expression2 evaluation Context.
  public final EvalContext getContext() {
    return context;
  }

  // If this Expression2 is the root.
  public boolean isRoot() {
    // Subclasses that represent the root override this; ContextExpr.parent relies on it.
    return false;
  }
}
