package app.reflect.meta;

import app.arrays.dynamic.RuntimeType;

import java.lang.annotation.Annotation;

/**
 * A property: a getter, a setter, or both, under one name. Its annotations are those of its
 * accessor, the getter when there is one.
 */
public abstract class PropertyInfo extends MemberInfo {

    protected PropertyInfo() {
    }

    public abstract ParameterInfo[] getParameters();

    public abstract Object invoke(Object target, Object[] args);

    public abstract boolean hasGetter();

    public abstract RuntimeType getPropertyType();

    public abstract void setValue(Object target, Object value, Object[] index);

    public abstract RuntimeType getOwnerType();

    public abstract ExecutableInfo findGetter(boolean nonPublic);

    public abstract ExecutableInfo findSetter(boolean nonPublic);

    @Override
    public int getMemberKind() {
        return 16;
    }

    @Override
    public Annotation[] getAnnotations() {
        return accessor().getAnnotations();
    }

    @Override
    public Object[] findAnnotations(RuntimeType descriptor, boolean inherit) {
        return accessor().findAnnotations(descriptor, inherit);
    }

    @Override
    public boolean isAnnotatedWith(RuntimeType attributeType, boolean inherit) {
        return accessor().isAnnotatedWith(attributeType, inherit);
    }

    private ExecutableInfo accessor() {
        ExecutableInfo getter = findGetter(true);
        return getter != null ? getter : findSetter(true);
    }
}
