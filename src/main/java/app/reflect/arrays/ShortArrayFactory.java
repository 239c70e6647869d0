/*
 * Creates a short array of the given size, filled only when the default is a non-zero Short.
 */
package app.reflect.arrays;

import java.util.Arrays;

final class ShortArrayFactory implements ArrayFactories.ArrayFactory {

    @Override
    public final Object newArray(int size, Object defaultValue) {
        short[] array = new short[size];
        // An Integer default such as 3 is not a Short, so elements stay 0.
        if (defaultValue instanceof Short) {
            short value = (Short) defaultValue;
            if (value != 0) {
                Arrays.fill(array, value);
            }
        }
        return array;
    }
}
