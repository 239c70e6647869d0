package app.reflect.lookup;

import app.array.SystemType;

import java.lang.reflect.Method;

public abstract class MethodMember extends Member {
    protected MethodMember() {
    }

    @Override
    public int getModifiers() {
        // Returns the constant 8 for every method, whatever its Java modifiers.
        return 8;
    }

    public abstract Method getMethod();

    /**
     * The type of the value the method gives back.
     */
    public abstract SystemType getDeclaringType4();

    /**
     * Null unless a subclass overrides it.
     */
    public SystemType getReflectedType() {
        return null;
    }
}
