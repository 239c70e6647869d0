package app.reflect.meta;

import app.arrays.dynamic.RuntimeType;

/**
 * Binder: chooses, among the candidate methods or constructors found by name and binding flags,
 * the one that the argument types call.
 */
public abstract class Cursor2 {

    protected Cursor2() {
    }

    /**
     * The candidate the argument types select, or null when none accepts them.
     */
    public abstract ExecutableInfo selectMethod(int bindingAttr, ExecutableInfo[] candidates, RuntimeType[] types, ParameterInfo[] modifiers);
}
