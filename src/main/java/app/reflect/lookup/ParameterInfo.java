/*
 * Builds ParameterInfo descriptors for a member's parameters or its return type from generic
 * reflection types, and finds a parameter's annotations by its position in its member's parameter
 * list. forReturn and forParameters both go through resolve, whose onlyReturn flag chooses between
 * filling a one-slot array and returning a new array. Each generic type is reduced to its raw
 * class. The descriptor's name is that class name, not the declared parameter name, and fromType
 * always sets modifiers to 0.
 */
package app.reflect.lookup;

import app.array.NotImplementedFailure;
import app.array.SystemType;
import app.collect.ObjectUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ParameterInfo {
    private SystemType owner;
    private MemberSignature member;
    private String name;
    private int index;
    private int modifiers;

    /**
     * Initializes new instance of the ParameterInfo
     * @param owner Parameter owner
     * @param member Parameter owner generic member
     * @param name Parameter name
     * @param index Parameter index
     * @param modifiers Parameter modifiers
     */
    public ParameterInfo(SystemType owner ,
                  MemberSignature member ,
                  String name ,
                  int index ,
                  int modifiers) {
        super();
        this.owner = owner;
        this.member = member;
        this.name = name;
        this.index = index;
        this.modifiers = modifiers;
    }

    /**
     * Load return generic parameter information of the given method
     * @param m Method to return generic parameter info.
     * @return Generic method return parameter info
     */
    static ParameterInfo forReturn(Member m) {
        // This one-element array receives the result, because resolve returns null in return-only
        // mode.
        ParameterInfo[] rr = new ParameterInfo[]{null};
        resolve(m , rr, true);
        return rr[0];
    }

    /**
     * A Class is wrapped directly. A ParameterizedType recurses on its raw type, so List<String>
     * becomes List. Any other Type fails the cast and is reported as NotImplementedFailure.
     */
    private static ParameterInfo fromType(Type t, Member m, int i) {
        if (t instanceof Class<?>) {
            Class<?> c = (Class<?>) t;
            return new ParameterInfo(
                    ObjectUtil.typeOf(c),
                    m,
                    c.getName(),
                    i,
                    0);
        }
        try {
            return fromType(((ParameterizedType) t).getRawType(), m, i);
        } catch (Exception ex) {
            throw new NotImplementedFailure();
        }
    }

    /**
     * Load generic parameters information of the given method
     * @param m Method to load parameters for.
     * @return Generic method parameters info
     */
    static ParameterInfo[] forParameters(Member m) {
        return resolve(m, new ParameterInfo[]{null},false);
    }

    private static ParameterInfo[] resolve(Member m, ParameterInfo[] rr, boolean onlyReturn) {
        Type[] pp = m.getGenericParameterTypes();
        boolean isExecutable = m instanceof ExecutableMember;
        int startIndex = 0;
        SystemType declType;
        // Non-static inner types carry the enclosing instance as first parameter; skip it
        if (isExecutable &&
                (declType = m.getDeclaringType())
                        .hasUnderlyingType() &&
                !Modifier.isStatic(declType.getRuntimeClass().getModifiers())) {
            // For example, three generic parameters on such a member give a two-element array, and
            // info[0] is built from pp[1] with index 0.
            startIndex = 1;
        }

        Type retType = m.getGenericReturnType();
        ParameterInfo[] info = onlyReturn ? null : new ParameterInfo[
                startIndex != 0 ? pp.length - 1 : pp.length];
        int count = pp.length;
        if (onlyReturn) {
            // The return type is always given index 0.
            rr[0] = fromType(retType, m,0);
        } else {
            for(int i = startIndex;i<count;++i) {
                info[i - startIndex] = fromType(
                        pp[i],
                        m,
                        i - startIndex);
            }
        }
        // This is null in return-only mode, so callers must read rr instead.
        return info;
    }

    public MemberSignature getMember() {
        return member;
    }

    /**
     * The class does not override equals, so the scan compares by identity. The position of the
     * first identical entry selects a row of the reflective parameter-annotation array. Members
     * that are neither a MethodMember nor an ExecutableMember yield null.
     */
    public Annotation[] getAnnotations() {
        Annotation[] annotation;
        MemberSignature member = getMember();
        if (member instanceof MethodMember) {
            MethodMember methodMember = (MethodMember) member;
            ParameterInfo[] pInfos = methodMember.loadParameterInfos();
            int paramIndex = 0;
            for(ParameterInfo pInfo : pInfos) {
                if(pInfo.equals(this)) {
                    break;
                }
                ++paramIndex;
            }
            annotation = methodMember.getMethod().getParameterAnnotations()[paramIndex];
        } else if(member instanceof ExecutableMember) {
            ExecutableMember ctorMember = (ExecutableMember) member;
            ParameterInfo[] pInfos = ctorMember.loadParameterInfos();
            int paramIndex = 0;
            for(ParameterInfo pInfo : pInfos) {
                if(pInfo.equals(this)) {
                    break;
                }
                ++paramIndex;
            }
            annotation = ctorMember.getConstructor().getParameterAnnotations()[paramIndex];
        }
        else {
            annotation = null;
        }
        return annotation;

    }

    public int getModifiers2() {
        return modifiers;
    }

    public int getIndex() {
        return index;
    }

    public SystemType getOwner() {
        return owner;
    }

    public boolean isFinal() {
        // This tests the FINAL bit. Instances built by fromType carry modifiers 0, so they report
        // false.
        return (getModifiers2() & Modifier.FINAL) != 0;
    }

    public boolean hasMatch(SystemType runtimeType, boolean includeSignature) {
        // The result is true when MemberLookup returns at least one annotation for this parameter
        // as seen from runtimeType.
        Annotation[] allAnnotations = (Annotation[]) MemberLookup.getParameterAnnotationsArray(this, runtimeType);
        return allAnnotations.length > 0;
    }
}
