package shading.function;

/**
 * Base class for all functions with two input arguments.
 */
public class SimpleFunction extends PdfFunction {
  /**
   * Shared {0,1} domain: every value passed through setCoefficient must lie in 0..1 or the
   * constructor throws ValueOutOfRangeException.
   */
  private static double[] defaultDomain = new double[]{0, 1};

  @Override
  public int getDimensions() {
    return 2;
  }

  /**
   * Indicates whether function performs value clamping.
   */
  private boolean clamped = false;

  /**
   * Initializes a new instance of the SimpleFunction class.
   */
  public SimpleFunction() {
    this.setCoefficients(new double[]{0, 0, 0});
  }

  /**
   * Initializes a new instance of the SimpleFunction class.
   * @param value0 First function argument.
   * @param value1 Second function argument.
   * @param value2 Third function argument.
   */
  public SimpleFunction(double value0, double value1, double value2) {
    // Must come first: without the three-element array, setCoefficient finds no coefficients and
    // throws.
    this();
    this.setCoefficient(value0, 0);
    this.setCoefficient(value1, 1);
    this.setCoefficient(value2, 2);
  }

  /**
   * Initializes a new clamping instance of the SimpleFunction class.
   * The given values are not used; all coefficients are set to zero.
   * @param value0 Not used.
   * @param value1 Not used.
   * @param value2 Not used.
   * @param clamped Not used; the created instance is always a clamping function.
   */
  public SimpleFunction(double value0, double value1, double value2, boolean clamped) {
    // Builds the zeroed array that the following setCoefficient calls write into.
    this();
    this.setCoefficient(0, 0);
    this.setCoefficient(0, 1);
    this.setCoefficient(0, 2);
    this.clamped = true;
  }

  @Override
  protected final double[] getDomain() {
    return defaultDomain;
  }

  /**
   * Gets a value indicating whether instance represents clamping function.
   * @return If <c>true</c> then created instance is clamping function; otherwise <c>false</c>.
   */
  public final boolean isClamped() {
    return this.clamped;
  }
}
