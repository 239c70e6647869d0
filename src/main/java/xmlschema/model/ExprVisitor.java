package xmlschema.model;

// Produces a value for a FunctionContext.
public interface ExprVisitor {

  /**
   * Receives the resolver in effect and returns the value it yields.
   */
  Object visit(FunctionContext variableResolver);
}
