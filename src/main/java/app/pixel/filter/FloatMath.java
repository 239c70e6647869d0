/*
 * Operations on floats: per-value transform, pairwise combine, and filtering a float buffer by a
 * FloatPredicate.
 */
package app.pixel.filter;

public interface FloatMath {

    public  float transform(float in);


    public  float combine(float a, float b);


    public  void filter(float[] buf, FloatPredicate test);
}
