package xmlschema.model;

// Produces a value for a FunctionResolver.
public interface ExprVisitor {

  /**
   * Receives the resolver in effect and returns the value it yields.
   */
  Object visit(FunctionResolver variableResolver);
}
