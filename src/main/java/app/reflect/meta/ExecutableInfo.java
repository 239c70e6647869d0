package app.reflect.meta;

import app.core.base.lib.system.runtime.globalization.CultureInfo;

import java.lang.reflect.Type;

public abstract class ExecutableInfo extends MemberInfo {

    protected ExecutableInfo() {
    }

    /**
     * Each flag test checks one bit of getModifierFlags: 64 for varargs, 1024 for synthetic, 2048
     * for deprecated, 16 for final.
     */
    public boolean isVarArgs() {
        return (this.getModifierFlags() & 64) != 0;
    }

    public abstract ParameterInfo[] getParameters();

    public abstract Object invoke(Object target, int flags, Cursor2 cursor, Object[] args, CultureInfo culture);

    ParameterInfo[] getParameterInfos() {
        return getParameters();
    }

    abstract Type[] getGenericParameterTypes();

    public boolean isSynthetic() {
        return (this.getModifierFlags() & 1024) != 0;
    }

    public Object callWithArgs(Object target, Object[] args) {
        // Passes flags 0 with a null cursor and a null culture, unlike FieldInfo.setValue, which
        // passes the default cursor.
        return this.invoke(target, 0, null, args, null);
    }

    /**
     * Returns 1 for every executable.
     */
    public int getMemberKind() {
        return 1;
    }

    public boolean isDeprecated() {
        return (this.getModifierFlags() & 2048) != 0;
    }

    public abstract int getModifierFlags();

    abstract Type getGenericReturnType();

    /**
     * Bit 1024 of the modifier flags.
     */
    public boolean isAbstract() {
        return (this.getModifierFlags() & 1024) != 0;
    }

    /**
     * An instance member that is not private (bit 16 clear, access bits other than 1) can be
     * overridden.
     */
    public boolean isVirtual() {
        int flags = this.getModifierFlags();
        return (flags & 16) == 0 && (flags & 7) != 1;
    }

    /**
     * 1 (standard), plus 32 when the member is called on an instance (bit 16 clear).
     */
    public int getCallingConvention() {
        return 1 | ((this.getModifierFlags() & 16) == 0 ? 32 : 0);
    }

    public boolean isFinal() {
        return (this.getModifierFlags() & 16) != 0;
    }
}
