package lib.core.internal.engine.common.util.members;

import app.arrays.dynamic.RuntimeType;
import app.dex.util.access.TypeUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A readable property of a type, as RuntimeType.getMembers lists them: a getter without
 * parameters, named after the getter without its get or is prefix.
 */
public final class ChecksumException {

    private final Method getter;
    private final String name;

    public ChecksumException(Method getter, String name) {
        this.getter = getter;
        this.name = name;
    }

    /**
     * True when the getter can be called from outside its class.
     */
    public boolean isVisible() {
        return Modifier.isPublic(getter.getModifiers()) && Modifier.isPublic(getter.getDeclaringClass().getModifiers());
    }

    public RuntimeType getType() {
        return TypeUtil.inspect(getter.getReturnType());
    }

    public String getName() {
        return name;
    }

    /**
     * The value of the property on the target; an exception thrown by the getter is rethrown.
     */
    public Object invoke(Object target, Object[] args) {
        try {
            return getter.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
