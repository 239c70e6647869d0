/*
 * Base for invokable members: the member kind value is fixed at 1 and the return type is left
 * unimplemented. invokeWith calls invoke with zero flags, no invoker and no locale.
 */
package app.reflect.lookup;

import app.array.NotImplementedFailure;
import app.array.SystemType;
import app.i18n.dates.LocaleConfig;

import java.lang.reflect.Constructor;

public abstract class ExecutableMember extends Member {
    /**
     * Names reported by getName4 for instance and static constructors.
     */
    public static String CTOR_NAME = ".ctor";
    public static String STATIC_CTOR_NAME = ".cctor";

    protected ExecutableMember() {
    }

    @Override
    public int getModifiers() {
        return 1;
    }

    @Override
    public SystemType getReturnType() {
        throw new NotImplementedFailure();
    }

    public abstract Constructor getConstructor();

    public abstract Object invoke(int i, MemberInvoker invoker, Object[] objArr, LocaleConfig localeConfig);

    public Object invokeWith(Object[] parameters) {
        return invoke(0, null, parameters, null);
    }
}
