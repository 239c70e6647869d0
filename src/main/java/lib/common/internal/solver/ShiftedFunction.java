package lib.common.internal.solver;

/**
 * A function whose output is the base function's output minus a fixed offset.
 */
final class ShiftedFunction extends BrentSolver.ScalarFunction {
  private BrentSolver.ScalarFunction baseFunction;
  private double offset;

  ShiftedFunction(BrentSolver.ScalarFunction baseFunction, double offset) {
    super();
    this.baseFunction = baseFunction;
    this.offset = offset;
  }

  @Override
  public final double value(double x) {
    // A root of this function is a point where the base function equals offset.
    return baseFunction.value(x) - offset;
  }
}
