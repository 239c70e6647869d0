package app.buffer.view;

/**
 * Mutable holder of one double sample, which starts at 0.0.
 */
public class Scalar {
  public double sample;
}
