/*
 * Abstract base for constructor-backed executable members: newInstance is routed through the
 * subclass's four-argument invoke, the member kind is fixed at 1, and getOwnerType is left
 * unimplemented.
 */
package app.reflect.meta;

import app.arrays.dynamic.RuntimeType;
import app.exceptions.NotImplementedException;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

import java.lang.reflect.Constructor;

public abstract class ExecutableMember extends ExecutableInfo {

    protected ExecutableMember() {}
    public static String constructorName = ".ctor";
    public static String staticConstructorName = ".cctor";

    public Object newInstance(Object[] initArgs) {
        // Passes flags 0 and a null cursor and culture.
        return invoke(0, null, initArgs, null);
    }

    @Override
    public RuntimeType  getOwnerType() {
       throw new NotImplementedException();
	}
    @Override
	public int  getMemberKind() {
         return 1;
	}

    public abstract Object  invoke(int flags, Cursor2 cursor, Object[] args, CultureInfo registry);

    public abstract Constructor getConstructor();

}
