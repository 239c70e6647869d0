/*
 * Creates a boolean array of the given size, set all true only when the default is a Boolean true;
 * otherwise elements stay false.
 */
package app.reflect.arrays;

import java.util.Arrays;

final class BooleanArrayFactory implements ArrayFactories.ArrayFactory {

    @Override
    public final Object newArray(int size, Object defaultValue) {
        boolean[] array = new boolean[size];
        if ((defaultValue instanceof Boolean) && (Boolean) defaultValue) {
            Arrays.fill(array, true);
        }
        return array;
    }
}
