/*
 * Builds parameter metadata for an executable from its generic parameter types, or a single entry
 * for its return type, and answers questions about one parameter. Each generic type is reduced to
 * a runtime class, and that class's name is stored as the parameter's name. Annotations are
 * fetched by locating this object among the declaring member's parameters.
 */
package app.reflect.meta;

import app.arrays.dynamic.RuntimeType;
import app.dex.util.access.TypeUtil;
import app.exceptions.NotImplementedException;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class ParameterInfo {
    private RuntimeType owner;
    private MemberInfo declaringMember;
    private String name;
    private int index;
    private int modifiers;

    public ParameterInfo(RuntimeType owner, MemberInfo declaringMember, String name, int index, int modifiers) {
        this.owner = owner;
        this.declaringMember = declaringMember;
        this.name = name;
        this.index = index;
        this.modifiers = modifiers;
    }

    static ParameterInfo[] createParameters(ExecutableInfo executable) {
        // Here the holder is left empty; the parameter array is the result.
        ParameterInfo[] returnHolder = new ParameterInfo[1];
        return createParametersInternal(executable, returnHolder, false);
    }

    private static ParameterInfo createParameter(Type type, ExecutableInfo executable, int position) {
        Object result;
        // A plain class keeps its own type; generic arrays become Object[], type variables become
        // Object, and parameterized types recurse on their raw type, so List<String> maps to List.
        if (type instanceof Class) {
            Class typeClass = (Class)type;
            result = new ParameterInfo(TypeUtil.toRuntimeType(typeClass), executable, typeClass.getName(), position, 0);
        } else {
            try {
                if (type instanceof GenericArrayType) {
                    result = new ParameterInfo(TypeUtil.toRuntimeType(Object[].class), executable, Object[].class.getName(), position, 0);
                } else if (type instanceof TypeVariable) {
                    result = new ParameterInfo(TypeUtil.toRuntimeType(Object.class), executable, Object.class.getName(), position, 0);
                } else {
                    result = createParameter(((ParameterizedType)type).getRawType(), executable, position);
                }
            } catch (Exception e) {
                throw new NotImplementedException("Parameter type is unsupported: " + type.getClass().getName() + "! " + e.getMessage(), e);
            }
        }

        return (ParameterInfo)result;
    }

    private static ParameterInfo[] createParametersInternal(ExecutableInfo executable, ParameterInfo[] returnHolder, boolean returnOnly) {
        Type[] types = executable.getGenericParameterTypes();
        boolean isExecutableMember = executable instanceof ExecutableMember;
        int index = 0;
        RuntimeType declaringType;
        int start;
        // The first parameter is skipped when the declaring type is not static
        if (isExecutableMember && (declaringType = executable.getDeclaringType()).hasUnderlying()
                && !Modifier.isStatic(declaringType.getJavaClass().getModifiers())) {
            start = 1;
        } else {
            start = 0;
        }

        Type returnType = executable.getGenericReturnType();
        ParameterInfo[] result;
        if (returnOnly) {
            result = null;
        } else {
            int length = types.length;
            // With a skip, three generic types give an array of two, filled from types[1] and
            // types[2] at indexes 0 and 1.
            result = new ParameterInfo[start != 0 ? length - 1 : length];
        }

        if (returnOnly) {
            // In return-only mode the result stays null, and the return type becomes one parameter
            // at index 0 in the holder.
            returnHolder[0] = createParameter(returnType, executable, 0);
        } else {
            int length = types.length;
            while (start < length) {
                result[index] = createParameter(types[start], executable, index);
                start++;
                index++;
            }
        }

        return result;
    }

    /**
     * Инициализирует информацию о возвращаемом параметре метода.
     */
    static ParameterInfo createReturnParameter(ExecutableInfo executable) {
        ParameterInfo[] returnHolder = new ParameterInfo[1];
        createParametersInternal(executable, returnHolder, true);
        return returnHolder[0];
    }

    public RuntimeType getOwner() {
        return this.owner;
    }

    public MemberInfo getDeclaringMember() {
        return this.declaringMember;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean hasAnnotations(RuntimeType annotationType, boolean inherit) {
        // True when MemberLookup finds at least one annotation of the given type on this
        // parameter.
        return MemberLookup.getParameterAnnotations(this, annotationType).length > 0;
    }

    /**
     * Bit 16 of the modifiers marks a parameter that a call may leave out.
     */
    public boolean isOptional() {
        return (this.modifiers & 16) != 0;
    }

    public int getModifiers3() {
        return this.modifiers;
    }

    /**
     * Получает массив аннотаций текущего параметра.
     */
    public Annotation[] getAnnotations() {
        MemberInfo member = this.getDeclaringMember();
        int position = 0;
        Annotation[] annotations;
        if (member instanceof MethodInfo) {
            MethodInfo method = (MethodInfo)member;
            ParameterInfo[] parameters = method.getParameters();
            int length = parameters.length;
            int found = 0;

            // The loop stops at the first element equal to this one; equals is not overridden
            // here, so this is reference identity, and found ends as that position.
            for (; position < length && !parameters[position].equals(this); ++position) {
                ++found;
            }

            // That position selects this parameter's entry in the reflected method's per-parameter
            // annotation arrays.
            annotations = method.getMethod().getParameterAnnotations()[found];
        } else if (member instanceof ExecutableMember) {
            ExecutableMember executable = (ExecutableMember)member;
            ParameterInfo[] parameters = executable.getParameters();
            int length = parameters.length;
            int found = 0;

            for (; position < length && !parameters[position].equals(this); ++position) {
                ++found;
            }

            // Same lookup for constructor-backed members, using the underlying constructor's
            // annotations.
            annotations = executable.getConstructor().getParameterAnnotations()[found];
        } else {
            // Any other declaring member yields null rather than an empty array.
            annotations = null;
        }

        return annotations;
    }

    public boolean isFinal() {
        // Reads the same bit 16 as isOptional, so the two always agree.
        return (this.getModifiers3() & 16) != 0;
    }
}
