/*
 * Creates a double array of the given size, filled only when the default is a non-zero Double.
 */
package app.reflect.arrays;

import java.util.Arrays;

final class DoubleArrayFactory implements ArrayFactories.ArrayFactory {

    @Override
    public final Object newArray(int size, Object defaultValue) {
        double[] array = new double[size];
        if (defaultValue instanceof Double) {
            double value = (Double) defaultValue;
            // NaN compares unequal to 0.0, so a NaN default does fill the array.
            if (value != 0.0) {
                Arrays.fill(array, value);
            }
        }
        return array;
    }
}
