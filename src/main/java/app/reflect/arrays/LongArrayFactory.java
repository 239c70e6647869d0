/*
 * Creates a long array of the given size, filled only when the default is a non-zero Long.
 */
package app.reflect.arrays;

import java.util.Arrays;

final class LongArrayFactory implements ArrayFactories.ArrayFactory {

    @Override
    public final Object newArray(int size, Object defaultValue) {
        long[] array = new long[size];
        // An Integer default such as 7 is not a Long, so elements stay 0L.
        if (defaultValue instanceof Long) {
            long value = (Long) defaultValue;
            if (value != 0L) {
                Arrays.fill(array, value);
            }
        }
        return array;
    }
}
