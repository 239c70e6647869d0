/*
 * Abstract field-like member with kind value 16 that exposes its type and accessor methods; the
 * no-argument getGetter and getSetter pass false to the boolean overloads.
 */
package app.reflect.lookup;

import app.array.SystemType;

public abstract class FieldMember extends MemberSignature {
    protected FieldMember() {
    }

    @Override
    public int getModifiers() {
        return 16;
    }

    public MethodMember getGetter() {
        return getGetter(false);
    }

    public abstract SystemType getFieldType();

    public MethodMember getSetter() {
        return getSetter(false);
    }

    public abstract ParameterInfo[] loadParameterInfos();

    public abstract MethodMember getGetter(boolean z);

    public abstract MethodMember getSetter(boolean z);
}
