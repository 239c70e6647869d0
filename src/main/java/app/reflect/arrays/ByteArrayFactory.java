/*
 * Creates a byte array of the given size, filled only when the default is a non-zero Byte.
 */
package app.reflect.arrays;

import java.util.Arrays;

final class ByteArrayFactory implements ArrayFactories.ArrayFactory {

    @Override
    public final Object newArray(int size, Object defaultValue) {
        byte[] array = new byte[size];
        // A default of another wrapper type, such as Integer 5, is ignored and leaves zeros.
        if (defaultValue instanceof Byte) {
            byte value = (Byte) defaultValue;
            if (value != 0) {
                Arrays.fill(array, value);
            }
        }
        return array;
    }

}
