/*
 * Creates arrays of a reference component type. For ValueSource components whose default is
 * non-null and not Cursor2-equal to ReflectUtil.getInstance(componentType), each slot takes a
 * value from the default's get(). Other ValueSource cases go to TypeUtil.newArray, and all other
 * types share one fill value.
 */
package app.reflect.arrays;

import app.arrays.dynamic.Cursor2;
import app.arrays.dynamic.ValueSource;
import app.dex.util.access.TypeUtil;
import app.util.locks.ReflectUtil;

import java.lang.reflect.Array;
import java.util.Arrays;

final class ObjectArrayFactory implements ArrayFactories.ArrayFactory {

    private Class<?> componentType;

    ObjectArrayFactory(Class<?> from) {
        componentType = from;
    }

    @Override
    public final Object newArray(int size, Object defaultValue) {
        boolean notEqual = !Cursor2.isEqual(defaultValue, ReflectUtil.getInstance(componentType));
        Object[] array;
        if (ValueSource.class.isAssignableFrom(componentType)) {
            if (notEqual && defaultValue != null) {
                // The component check does not check the default, so a non-ValueSource default
                // throws ClassCastException here.
                ValueSource source = (ValueSource) defaultValue;
                array = (Object[]) Array.newInstance(componentType, size);
                // Each element gets its own value from the source
                for (int i = 0; i < size; i++) {
                    array[i] = source.get();
                }
            } else {
                array = (Object[]) TypeUtil.newArray(componentType, size);
            }
        } else {
            array = (Object[]) Array.newInstance(componentType, size);
            if (defaultValue != null) {
                // Every slot holds the same reference, not separate copies; a null default leaves
                // all slots null.
                Arrays.fill(array, defaultValue);
            }
        }
        return array;
    }
}
