package app.reflect.signatures;

import app.arrays.dynamic.RuntimeType;
import app.reflect.meta.MethodInfo;
import app.reflect.meta.ParameterInfo;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Compares method signatures by their parameter types, in order.
 */
public final class SignatureMatcher {

    private SignatureMatcher() {
    }

    /**
     * True when the method takes exactly these parameter classes.
     */
    public static boolean parametersEqual(Method method, Class<?>[] parameterTypes) {
        return Arrays.equals(method.getParameterTypes(), parameterTypes);
    }

    /**
     * True when the method's parameters have exactly these types.
     */
    public static boolean parameterTypesMatch(MethodInfo method, RuntimeType[] types) {
        ParameterInfo[] parameters = method.getParameters();
        if (parameters.length != types.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (!parameters[i].getOwner().isSameType(types[i])) {
                return false;
            }
        }
        return true;
    }
}
