package xmlschema.model;

final class GreaterThanOp extends ComparisonExpression {
  public GreaterThanOp(final XPathExpression left, final XPathExpression right) {
    super(left, right);
  }

  @Override
  protected final String getOperator() {
    return ">";
  }

  @Override
  public final boolean compare(final double left, final double right) {
    return left > right;
  }
}
