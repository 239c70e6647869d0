/*
 * Decides whether given argument values or types fit the parameters of a constructor or method.
 * Constructor matching checks arity, lets null fill any non-primitive parameter and tests each
 * runtime class with isCompatible. isCompatible combines assignability, boxing both ways,
 * SystemArray in place of an array, and primitive widening looked up in PRIMITIVE_WIDENING through
 * primitiveRank. Method matching, for reflected Methods and for MethodMember lookups, checks arity
 * and then compares each pair with isAssignable only.
 */
package app.system.env;

import app.array.SystemArray;
import app.array.SystemType;
import app.array.TypeHelper;
import app.reflect.lookup.MethodMember;
import app.reflect.lookup.ParameterInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class TypeMatcher {

    // [from][to], both indexed by primitiveRank: char, byte, short, int, long, double, float
    private static boolean[][] PRIMITIVE_WIDENING
            = {{ true, false, false,  true,  true,  true,  true},
               {false,  true,  true,  true,  true,  true,  true},
               {false, false,  true,  true,  true,  true,  true},
               {false, false, false,  true,  true,  true,  true},
               {false, false, false, false,  true,  true,  true},
               {false, false, false, false, false,  true, false},
               {false, false, false, false, false,  true,  true}};

    /**
     * True when boxed matches the wrapper that toWrapper gives for primitive, as with Integer and
     * int.
     */
    public static boolean isAssignableBoxed(final Class<?> boxed, final Class<?> primitive) {
        return TypeHelper.objectsEqual(boxed, toWrapper(primitive));
    }

    /**
     * Returns null for any non-primitive class, and throws NullPointerException for a null
     * argument, because equals is called on it.
     */
    public static Class toWrapper(final Class<?> primitive) {
        return primitive.equals(byte.class)    ? Byte.class
             : primitive.equals(short.class)   ? Short.class
             : primitive.equals(int.class)     ? Integer.class
             : primitive.equals(long.class)    ? Long.class
             : primitive.equals(float.class)   ? Float.class
             : primitive.equals(double.class)  ? Double.class
             : primitive.equals(boolean.class) ? Boolean.class
             : primitive.equals(char.class)    ? Character.class
             : primitive.equals(void.class)    ? Void.class
             : null;
    }

    /**
     * The inverse of toWrapper. It returns null for any class that is not one of the nine
     * wrappers, primitives included.
     */
    public static Class toPrimitive(final Class<?> wrapper) {
        return wrapper.equals(Byte.class)      ? byte.class
             : wrapper.equals(Short.class)     ? short.class
             : wrapper.equals(Integer.class)   ? int.class
             : wrapper.equals(Long.class)      ? long.class
             : wrapper.equals(Float.class)     ? float.class
             : wrapper.equals(Double.class)    ? double.class
             : wrapper.equals(Boolean.class)   ? boolean.class
             : wrapper.equals(Character.class) ? char.class
             : wrapper.equals(Void.class)      ? void.class
             : null;
    }

    public static boolean matchesConstructorArgs(final Constructor constructor,
                                                 final Object... params) {

        // params.length must equal the declared count, so variable arguments are not spread out.
        Class<?>[] constructorParams = constructor.getParameterTypes();
        if (params.length != constructorParams.length) {
            return false;
        }

        for (int i = 0; i < params.length; i++) {
            // A null argument carries no type, so it fits any reference parameter but never a
            // primitive one.
            if (params[i] == null) {
                if (constructorParams[i].isPrimitive()) {
                    return false;
                }
                continue;
            }

            // Example: an Integer for a long parameter is accepted through isPrimitiveWidening,
            // which unboxes Integer to int (rank 3) and reads PRIMITIVE_WIDENING[3][4], which is
            // true.
            if (!isCompatible(params[i].getClass(), constructorParams[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * The constructor lookup's name for matchesConstructorArgs.
     */
    public static boolean matchesArguments(final Constructor constructor,
                                           final Object... params) {
        return matchesConstructorArgs(constructor, params);
    }

    /**
     * Accepts plain assignability, boxing, unboxing, a SystemArray in place of an array in either
     * direction, and primitive widening. toWrapper is only reached for primitive sources, where it
     * never yields null.
     */
    public static boolean isCompatible(final Class<?> fromClass,
                                       final Class<?> toClass) {

        return toClass.isAssignableFrom(fromClass) ||

               (fromClass.isPrimitive() &&
                toClass.isAssignableFrom(toWrapper(fromClass))) ||

               (toClass.isPrimitive() &&
                isAssignableBoxed(fromClass, toClass)) ||

               (toClass.isArray() &&
                SystemArray.class.isAssignableFrom(fromClass)) ||

               (fromClass.isArray() &&
                SystemArray.class.isAssignableFrom(toClass)) ||

               isPrimitiveWidening(fromClass, toClass);
    }

    public static boolean isAssignable(final Class<?> fromClass,
                                       final Class<?> toClass) {

        // Only delegates to TypeHelper.objectsEqual. None of the boxing, array or widening rules
        // of isCompatible apply.
        return TypeHelper.objectsEqual(fromClass, toClass);
    }

    public static boolean matchesParameters(final Method targetMethod,
                                            final Class<?>... params) {

        Class<?>[] methodParams = targetMethod.getParameterTypes();
        if (params.length != methodParams.length) {
            return false;
        }

        for (int i = 0; i < params.length; i++) {
            // Unlike matchesConstructorArgs, this uses isAssignable and not isCompatible, and
            // arity must match exactly.
            if (!isAssignable(params[i], methodParams[i])) {
                return false;
            }
        }
        return true;
    }

    public static boolean matchesParameterInfos(final MethodMember targetMethod,
                                                final SystemType... params) {

        ParameterInfo[] methodParams = targetMethod.loadParameterInfos();
        if (params.length != methodParams.length) {
            return false;
        }

        for (int i = 0; i < params.length; i++) {
            Class<?> fromClass = params[i].getRuntimeClass();
            // The target is whatever runtime class the parameter info's getOwner() reports,
            // compared with the caller's runtime class.
            Class<?> toClass   = methodParams[i].getOwner().getRuntimeClass();

            if (!isAssignable(fromClass, toClass)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The member lookup's name for matchesParameterInfos.
     */
    public static boolean matchesSignature(final MethodMember targetMethod,
                                           final SystemType... params) {
        return matchesParameterInfos(targetMethod, params);
    }

    public static boolean isPrimitiveWidening(Class<?> fromClass,
                                              Class<?> toClass) {

        // For a reference target only an identical class counts, so no widening is done between
        // wrapper types.
        if (!toClass.isPrimitive()) {
            return toClass.equals(fromClass);
        }

        // A wrapper source is unboxed first, so Short can widen to int. Any other reference class
        // becomes null and fails below.
        if (!fromClass.isPrimitive()) {
            fromClass = toPrimitive(fromClass);
        }

        if (fromClass == null) {
            return false;
        }

        // A rank of -1, for boolean or void, makes the result false. isCompatible still accepts
        // boolean to boolean through isAssignableFrom.
        byte toIndex   = primitiveRank(toClass);
        byte fromIndex = primitiveRank(fromClass);

        // The row is the source and the column the target: long to float reads [4][6], which is
        // true, while double to float reads [5][6], which is false.
        return toIndex != -1 && fromIndex != -1
                ? PRIMITIVE_WIDENING[fromIndex][toIndex] : false;
    }

    /**
     * Indexes must line up with the rows and columns of PRIMITIVE_WIDENING, so reordering one
     * means reordering the other.
     */
    private static byte primitiveRank(final java.lang.Class<?> type) {
        return type.equals(char.class)   ? (byte) 0
             : type.equals(byte.class)   ? (byte) 1
             : type.equals(short.class)  ? (byte) 2
             : type.equals(int.class)    ? (byte) 3
             : type.equals(long.class)   ? (byte) 4
             : type.equals(double.class) ? (byte) 5
             : type.equals(float.class)  ? (byte) 6
             : (byte) -1;
    }

}
