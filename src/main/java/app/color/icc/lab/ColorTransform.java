/*
 * Declares one operation that fills caller-supplied scale and offset arrays.
 */
package app.color.icc.lab;

public abstract interface ColorTransform {
public abstract void convert(float[] scale, float[] offset);
}
