/*
 * Holds two parallel float arrays, one of x values and one of y values, each starting as a
 * one-element array and replaced only through setters that reject null. Equality compares both
 * arrays element by element, while the hash XORs the hashes of the two arrays after wrapping them
 * in DynamicArray.
 */
package lib.common.geometry;

import java.util.Arrays;
import flags.Marker;
import app.exceptions.ArgumentNullException;
import app.arrays.dynamic.DynamicArray;

@Marker
public final class CoordinatePair
{

    public final void setXs(float[] value)
    {
        if (value == null)
        {
            throw new ArgumentNullException("value");
        }
        // The array is kept by reference, not copied, so later writes by the caller show through
        // getXs.
        this.xs = value;
    }

    public final float[] getYs()
    {
        return ys;
    }

    public final float[] getXs()
    {
        return xs;
    }

    public final void setYs(float[] value)
    {
        if (value == null)
        {
            throw new ArgumentNullException("value");
        }
        this.ys = value;
    }

    private float[] xs = new float[1];
    private float[] ys = new float[1];

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (!(obj instanceof CoordinatePair))
        {
            return false;
        }

        CoordinatePair pair = (CoordinatePair) obj;

        return Arrays.equals(pair.xs, xs) && Arrays.equals(pair.ys, ys);
    }

    @Override
    public final int hashCode()
    {
        return DynamicArray.wrap(xs).hashCode() ^ DynamicArray.wrap(ys).hashCode();
    }
}
