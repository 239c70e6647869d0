package lib.common.internal.memory;

import app.exceptions.ArgumentRangeException;
import app.reflect.meta.FieldInfo;
import app.core.shared.internal.runtime.framework.system.Platform;
import app.arrays.dynamic.RuntimeType;
import app.dex.util.access.TypeUtil;

import java.util.Arrays;

/**
 * Computes the memory size, in bytes, of runtime types and of arrays of them.
 */
public final class ObjectSizes
{
    /**
     * Returns the primitive byte size of the given system primitive type.
     *
     * @param primitiveType The type whose size is desired.
     * @return The size of the type in the context of a Java based value.
     */
    private static int primitiveSize(RuntimeType primitiveType) {
        // Classes are compared by identity, so only the eight primitive classes and their wrappers
        // match; a boxed class gets the same size as its primitive.
        final Class primitiveClass = primitiveType.getJavaClass();

        if (primitiveClass == Boolean.TYPE || primitiveClass == java.lang.Boolean.class ||
            primitiveClass == Byte.TYPE || primitiveClass == java.lang.Byte.class) {
            return 1;
        } else if (primitiveClass == Short.TYPE || primitiveClass == java.lang.Short.class) {
            return 2;
        } else if (primitiveClass == Integer.TYPE || primitiveClass == java.lang.Integer.class) {
            return 4;
        } else if (primitiveClass == Long.TYPE || primitiveClass == java.lang.Long.class) {
            return 8;
        } else if (primitiveClass == Float.TYPE || primitiveClass == java.lang.Float.class) {
            return 4;
        } else if (primitiveClass == Double.TYPE || primitiveClass == java.lang.Double.class) {
            return 8;
        } else if (primitiveClass == Character.TYPE || primitiveClass == java.lang.Character.class) {
            return 2;
        } else {
            // Any other class, including String and void, is rejected with the parameter name.
            throw new ArgumentRangeException("primitiveType");
        }
    }

    /**
     * Returns the size of the given type: the primitive size for primitives,
     * the pointer size for type parameters, and otherwise the sum of the
     * sizes of its fields.
     *
     * @param type Structural type whose size should be calculated.
     * @return The calculated size of the given structural type.
     */
    public static int sizeOf(RuntimeType type)
    {
        // The checks run in order, and only a type matching neither falls through to the field
        // sum. That sum adds field sizes with no padding or alignment, e.g. fields of 4, 2 and 1
        // bytes give 7.
        if (type.isSystemType())
        {
            //If the type is primitive then the size can be calculated
            //using a simple helper call (see above).
            return primitiveSize( type );
        }
        else if (type.isTypeParameter())
        {
            //A type parameter takes the size of a pointer
            return Platform.pointerSize();
        }

        //Otherwise sum the sizes of the fields selected by the member flags 52
        return Arrays.stream( type
            .getDeclaredProperties( 52 ) )
            .map( uncastFieldInfo ->
            {
                // Each element returned for the flags 52 must be a FieldInfo, or this cast throws
                // ClassCastException.
                FieldInfo fieldInfo = uncastFieldInfo;
                RuntimeType fieldType = fieldInfo.getFieldType();

                //If a field in the composite is a primitive type,
                //use the primitive method again to find the field size
                if (fieldType.isSystemType())
                {
                    return ObjectSizes.primitiveSize( fieldType );
                }
                else if (fieldType.isSystemType())
                {
                    //Or another composite object; recursively
                    //call this method to calculate the size
                    return ObjectSizes.sizeOf( fieldType );
                }
                else if (fieldType.isClassType())
                {
                    //A reference field takes the size of a pointer
                    return Platform.pointerSize();
                }
                else
                {
                    //Any other field does not count towards the size
                    return 0;
                }
            })
            .mapToInt( impact -> impact )
            .sum();
    }

    /**
     * Returns the number of bytes needed for the given
     * number of elements of the given type.
     *
     * @param arrayElementType The element type.
     * @param requestedCount   The count of requested elements.
     * @return The size in bytes of the requested elements.
     */
    public static long arraySize(Class<?> arrayElementType, int requestedCount)
    {
        // Example: a 4-byte element type and a count of 1000 give 4000 bytes. The product is
        // computed in long.
        int size = ObjectSizes.sizeOf( TypeUtil.toRuntimeType( arrayElementType ) );

        //The total size of the array to load is the given count
        //of elements multiplied by the size of each element
        return (long) size * requestedCount;
    }
}
