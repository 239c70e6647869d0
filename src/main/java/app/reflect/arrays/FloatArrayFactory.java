/*
 * Creates a float array of the given size, filled only when the default is a non-zero Float.
 */
package app.reflect.arrays;

import java.util.Arrays;

final class FloatArrayFactory implements ArrayFactories.ArrayFactory {

    @Override
    public final Object newArray(int size, Object defaultValue) {
        float[] array = new float[size];
        // A Double default such as 1.5 is not a Float, so elements stay 0.0f.
        if (defaultValue instanceof Float) {
            float value = (Float) defaultValue;
            if (value != 0.0f) {
                Arrays.fill(array, value);
            }
        }
        return array;
    }
}
