package shading.function;

/**
 * Represents PDF function with four input arguments.
 */
public final class FourInputFunction extends PdfFunction {
  private static double[] defaultDomain = new double[]{0, 1};

  @Override
  public final int getDimensions() {
    return 4;
  }

  @Override
  protected final double[] getDomain() {
    return defaultDomain;
  }

  /**
   * Initializes a new instance of the FourInputFunction
   * class with zero coefficients.
   */
  public FourInputFunction() {
    this.setCoefficients(new double[]{0, 0, 0, 0});
  }

  /**
   * Initializes a new instance of the FourInputFunction
   * class using the given set of function parameters.
   * @param value0 The function coefficient.
   * @param value1 The function coefficient.
   * @param value2 The function coefficient.
   * @param value3 The function coefficient.
   */
  public FourInputFunction(double value0, double value1, double value2, double value3) {
    // Creates the four-element array first. Each value must then lie in the shared 0..1 domain, or
    // ValueOutOfRangeException is thrown.
    this();
    this.setCoefficient(value0, 0);
    this.setCoefficient(value1, 1);
    this.setCoefficient(value2, 2);
    this.setCoefficient(value3, 3);
  }
}
