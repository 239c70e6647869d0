package shading.function;

public class SingleInputFunction extends PdfFunction {
  private static double[] defaultDomain = new double[]{0, 1};

  @Override
  public int getDimensions() {
    return 1;
  }

  @Override
  protected final double[] getDomain() {
    return defaultDomain;
  }

  /**
   * Initializes a new instance of the SingleInputFunction class.
   */
  public SingleInputFunction() {
    // One coefficient, checked against the 0..1 domain when set through the value constructor.
    this.setCoefficients(new double[]{0});
  }

  /**
   * Initializes a new instance of the SingleInputFunction class.
   * @param value0 First coefficient.
   */
  public SingleInputFunction(double value0) {
    this();
    this.setCoefficient(value0, 0);
  }

}
