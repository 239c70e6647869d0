/*
 * Wraps one java.lang.reflect.Constructor as an ExecutableMember, turns its Java modifiers into
 * member bits, and creates instances through it. invoke first checks that the argument count
 * matches. For non-empty arguments it then validates them with TypeMatcher before calling
 * newInstance, and copies the checked array back into the caller's array. Any exception from
 * newInstance comes out as InvocationFailure. Parameter descriptions are built once on demand and
 * cached, and loadParameterInfos hands out a separate array.
 */
package app.reflect.lookup;

import app.array.ArgumentOutOfRangeException;
import app.array.HeaderInfo;
import app.array.SystemType;
import app.collect.ObjectUtil;
import app.i18n.dates.LocaleConfig;
import app.system.env.TypeMatcher;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

final class ConstructorMember extends ExecutableMember {
    private final Constructor ctor;
    private final int index;
    private int modifiers;

    ConstructorMember(Constructor constructor, int index2) {
        this.ctor = constructor;
        this.index = index2;
        int mods = this.ctor.getModifiers();
        // Public gives 6, private 1, protected 4 and package-private 0; for example a public
        // constructor yields 6, and the next line raises it to 4102.
        this.modifiers = (Modifier.isPublic(mods) ? 6 : 0) | (Modifier.isPrivate(mods) ? 1 : 0) | (Modifier.isProtected(mods) ? 4 : 0);
        // Bit 4096 is set for every constructor, whatever its Java modifiers.
        this.modifiers |= 4096;
    }

    private Object newInstanceChecked(Object[] params) {
        try {
            // Lifts access checks so private and protected constructors can also be called.
            this.ctor.setAccessible(true);
            return this.ctor.newInstance(params);
        } catch (Exception e) {
            throw new InvocationFailure(e);
        }
    }

    private static Object[] checkArguments(Object[] parameters, Constructor constructor) {
        // Rejects an argument array whose values TypeMatcher finds unfit for the constructor's
        // parameter types; the same array object is returned.
        if (!TypeMatcher.matchesArguments(constructor, parameters)) {
            throw new ArgumentOutOfRangeException();
        }
        return parameters;
    }

    @Override
    public final String getName4() {
        // Returns STATIC_CTOR_NAME only when bit 16 is set in the modifier bits, otherwise
        // CTOR_NAME.
        return isFinal() ? STATIC_CTOR_NAME : CTOR_NAME;
    }

    @Override
    public final SystemType getDeclaringType() {
        return ObjectUtil.typeOf(this.ctor.getDeclaringClass());
    }

    @Override
    final Type getGenericReturnType() {
        // Constructors have no return type, so there is nothing to report.
        return null;
    }

    @Override
    public final int getModifierBits() {
        return this.modifiers;
    }

    @Override
    public final Constructor getConstructor() {
        return this.ctor;
    }

    @Override
    public final Object invoke(int invokeAttrs, MemberInvoker memberInvoker, Object[] parameters, LocaleConfig localeConfig) {
        int actualParamsLength;
        int ctorParamCount = this.ctor.getParameterTypes().length;
        // A null argument array counts as zero arguments, so it passes only for a parameterless
        // constructor.
        if (parameters != null) {
            actualParamsLength = parameters.length;
        } else {
            actualParamsLength = 0;
        }
        if (ctorParamCount != actualParamsLength) {
            throw new ParamCountException("parameters do not match signature");
        } else if (actualParamsLength <= 0) {
            // With zero arguments type checking is skipped, and a null array is passed to
            // newInstance as it is.
            return newInstanceChecked(parameters);
        } else {
            Object[] copyOfParams = checkArguments(parameters, this.ctor);
            Object result = newInstanceChecked(copyOfParams);
            // Writes the checked values back into the caller's array over actualParamsLength
            // entries.
            System.arraycopy(copyOfParams, 0, parameters, 0, actualParamsLength);
            return result;
        }
    }

    /**
     * Cache for getParameterInfos; stays null until the first call.
     */
    private ParameterInfo[] parameterInfos;

    @Override
    final ParameterInfo[] getParameterInfos() {
        if (this.parameterInfos == null) {
            this.parameterInfos = ParameterInfo.forParameters(this);
        }
        return this.parameterInfos;
    }

    @Override
    public final ParameterInfo[] loadParameterInfos() {
        ParameterInfo[] infos = getParameterInfos();
        // An empty array is returned directly because there is nothing in it to protect by
        // copying.
        if (infos.length == 0) {
            return infos;
        }
        ParameterInfo[] result = new ParameterInfo[infos.length];
        HeaderInfo.copyRange(HeaderInfo.asVector(infos), 0, HeaderInfo.asVector(result), 0, infos.length);
        return result;
    }

    @Override
    final Type[] getGenericParameterTypes() {
        return this.ctor.getGenericParameterTypes();
    }

    public final int getIndex() {
        return this.index;
    }
}
