package xmlschema.model;

final class SubtractOp extends BinaryExpression {
  @Override
public final double evaluate(final XPathContext context) {
    return left.evaluate(context) - right.evaluate(context);
  }

  public SubtractOp(final XPathExpression left2, final XPathExpression right2) {
    super(left2, right2);
  }

  @Override
protected final String getSymbol() {
    return "-";
  }
  @Override
public final double value() {
    // Returns 0.0 when no value is available instead of subtracting the operands.
    return (hasValue()) ? left.value() - right.value() : 0.0;
  }
}
