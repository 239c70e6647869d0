package app.buffer.view;

/**
 * Mutable holder of one double, and value starts at 0.0.
 */
public class Scalar {
  public double value;
}
