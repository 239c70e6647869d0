/*
 * Applies a FloatMath operation and a FloatPredicate to a float buffer in one call.
 */
package app.pixel.filter;

public interface FloatProcessor {
    public void process(float[] buf, FloatPredicate pred, FloatMath op);
}
