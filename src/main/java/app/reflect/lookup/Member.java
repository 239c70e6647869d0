/*
 * Abstract member base that reads flags from getModifierBits: 64 is bridge, 1024 abstract, 2048
 * varargs and 16 final. getParameterInfos defaults to loadParameterInfos, and the slot count is 1
 * unless a subclass overrides it.
 */
package app.reflect.lookup;

import java.lang.reflect.Type;

public abstract class Member extends MemberSignature {
    protected Member() {
    }

    public boolean isBridge() {
        return (getModifierBits() & 64) != 0;
    }

    abstract Type getGenericReturnType();

    public abstract int getModifierBits();

    public boolean isAbstract() {
        return (getModifierBits() & 1024) != 0;
    }

    ParameterInfo[] getParameterInfos() {
        // Subclasses may override this to cache the result, as ConstructorMember does.
        return loadParameterInfos();
    }

    public boolean isVarArgs() {
        return (getModifierBits() & 2048) != 0;
    }

    public abstract ParameterInfo[] loadParameterInfos();

    abstract Type[] getGenericParameterTypes();

    public int getSlotCount() {
        return 1;
    }

    public boolean isFinal() {
        return (getModifierBits() & 16) != 0;
    }
}
