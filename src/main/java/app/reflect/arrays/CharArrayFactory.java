/*
 * Creates a char array of the given size, filled only when the default is a Character other than
 * '\0'.
 */
package app.reflect.arrays;

import java.util.Arrays;

final class CharArrayFactory implements ArrayFactories.ArrayFactory {

    @Override
    public final Object newArray(int size, Object defaultValue) {
        char[] array = new char[size];
        // A null or non-Character default leaves every element '\0'.
        if (defaultValue instanceof Character) {
            char value = (Character) defaultValue;
            if (value != '\0') {
                Arrays.fill(array, value);
            }
        }
        return array;
    }
}
