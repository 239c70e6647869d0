package xmlschema.model;

final class ContextExpr extends Expression2 {
  // The wrapped expression.
  private Expression2 inner;

  // Constructs a ContextExpr using an internal expression within a Context.
  public ContextExpr(EvalContext context, Expression2 inner) {
    super(context);
    this.inner = inner;
  }

  // Returns the parent of the wrapped expression for a root expression, otherwise the empty expression.
  @Override
  public final Expression2 parent() {
    // Only a root forwards to the wrapped expression's parent.
    if (isRoot()) {
      return inner.parent();
    }
    return getContext().getEmpty();
  }

  @Override
  public final Expression2 step(String name) {
    // Check for a step child expression.
    Expression2 expression = inner.step(name);
    // An empty step result is passed through unchanged. Any other result is restricted to its
    // intersection with the universal expression joined with this one.
    if (expression != getContext().getEmpty()) {
      expression = expression.intersect(getContext().getStateHolder().union(this));
    }
    return expression;
  }
}
