/*
 * Creates an int array of the given size, filled only when the default is a non-zero Integer.
 */
package app.reflect.arrays;

import java.util.Arrays;

final class IntArrayFactory implements ArrayFactories.ArrayFactory {

    @Override
    public final Object newArray(int size, Object defaultValue) {
        int[] array = new int[size];
        // A Long or Short default fails this check, leaving every element 0.
        if (defaultValue instanceof Integer) {
            int value = (Integer) defaultValue;
            if (value != 0) {
                Arrays.fill(array, value);
            }
        }
        return array;
    }
}
