package app.reflect.meta;

import app.arrays.dynamic.RuntimeType;
import app.mapping.GenericList;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The members of one class, as the type descriptor looks them up: constructors, methods, fields,
 * properties, nested types and interfaces. Each member carries its binding flags (16 public or 32
 * non-public, 8 static or 4 instance; a member inherited from a superclass adds 2, and a static
 * one also 64), which the lookups test against the requested flags. The lists are built on first
 * use; a mode of 0 takes every member, 1 the members named exactly name, 2 those named name
 * ignoring case (name comes lower-cased).
 */
final class MemberLookup {

    private final Class<?> type;
    private GenericList<ConstructorMember> constructors;
    private GenericList<MethodInfo> methods;
    private GenericList<FieldMember> fields;
    private GenericList<PropertyMember> properties;
    private GenericList<JavaClassDescriptor> nestedTypes;
    private GenericList<JavaClassDescriptor> interfaces;

    MemberLookup(Class<?> type) {
        this.type = type;
    }

    synchronized GenericList<ConstructorMember> getConstructorList(int mode, String name) {
        if (this.constructors == null) {
            this.constructors = new GenericList<ConstructorMember>();
            for (Constructor<?> ctor : this.type.getDeclaredConstructors()) {
                this.constructors.append(new ConstructorMember(ctor, bindingFlags(ctor.getModifiers(), false)));
            }
        }
        return select(this.constructors, mode, name);
    }

    synchronized GenericList<MethodInfo> getMethodList(int mode, String name) {
        if (this.methods == null) {
            this.methods = new GenericList<MethodInfo>();
            // A method overridden further down the hierarchy is listed once, from the most derived
            // class that declares it.
            HashSet<String> signatures = new HashSet<String>();
            for (Class<?> cls = this.type; cls != null; cls = cls.getSuperclass()) {
                boolean inherited = cls != this.type;
                for (Method method : cls.getDeclaredMethods()) {
                    if (inherited && Modifier.isPrivate(method.getModifiers())) {
                        continue;
                    }
                    if (signatures.add(method.getName() + Arrays.toString(method.getParameterTypes()))) {
                        this.methods.append(new MethodInfo(method, bindingFlags(method.getModifiers(), inherited)));
                    }
                }
            }
        }
        return select(this.methods, mode, name);
    }

    synchronized GenericList<FieldMember> getFieldList(int mode, String name) {
        if (this.fields == null) {
            this.fields = new GenericList<FieldMember>();
            for (Class<?> cls = this.type; cls != null; cls = cls.getSuperclass()) {
                boolean inherited = cls != this.type;
                for (Field field : cls.getDeclaredFields()) {
                    if (inherited && Modifier.isPrivate(field.getModifiers())) {
                        continue;
                    }
                    this.fields.append(new FieldMember(field, bindingFlags(field.getModifiers(), inherited)));
                }
            }
        }
        return select(this.fields, mode, name);
    }

    /**
     * Properties pair a getter with the setter of the same name. The property takes the flags of
     * its getter, or of its setter when it has none.
     */
    synchronized GenericList<PropertyMember> getPropertyList(int mode, String name) {
        if (this.properties == null) {
            this.properties = new GenericList<PropertyMember>();
            GenericList<MethodInfo> all = getMethodList(0, null);
            int count = all.size();
            boolean[] paired = new boolean[count];
            for (int i = 0; i < count; i++) {
                MethodInfo getter = all.getItem(i);
                if (!getter.isGetter) {
                    continue;
                }
                String propertyName = getter.getName().substring(getter.prefixLength);
                MethodInfo setter = null;
                for (int j = 0; j < count && setter == null; j++) {
                    MethodInfo candidate = all.getItem(j);
                    if (candidate.isSetter && !paired[j]
                            && candidate.getName().substring(candidate.prefixLength).equals(propertyName)) {
                        setter = candidate;
                        paired[j] = true;
                    }
                }
                this.properties.append(new PropertyMember(getter, setter, getter.index));
            }
            for (int j = 0; j < count; j++) {
                MethodInfo setter = all.getItem(j);
                if (setter.isSetter && !paired[j]) {
                    this.properties.append(new PropertyMember(null, setter, setter.index));
                }
            }
        }
        return select(this.properties, mode, name);
    }

    synchronized GenericList<JavaClassDescriptor> getNestedTypeList(int mode, String name) {
        if (this.nestedTypes == null) {
            this.nestedTypes = describe(this.type.getDeclaredClasses());
        }
        return select(this.nestedTypes, mode, name);
    }

    /**
     * The interfaces the class implements, its own and those of its superclasses and of the
     * interfaces themselves, each once.
     */
    synchronized GenericList<JavaClassDescriptor> getInterfaceList(int mode, String name) {
        if (this.interfaces == null) {
            GenericList<Class<?>> found = new GenericList<Class<?>>();
            for (Class<?> cls = this.type; cls != null; cls = cls.getSuperclass()) {
                collectInterfaces(cls, found);
            }
            Class<?>[] classes = new Class<?>[found.size()];
            for (int i = 0; i < classes.length; i++) {
                classes[i] = found.getItem(i);
            }
            this.interfaces = describe(classes);
        }
        return select(this.interfaces, mode, name);
    }

    /**
     * The annotations of the class that are instances of the requested type; inherit also takes
     * the inheritable annotations of its superclasses.
     */
    static Object[] getClassAnnotations(JavaClassDescriptor type, JavaClassDescriptor annotationType, boolean inherit) {
        Class<?> cls = type.getJavaClass();
        return filter(inherit ? cls.getAnnotations() : cls.getDeclaredAnnotations(), annotationType);
    }

    static Object[] getFieldAnnotations(FieldMember field, RuntimeType annotationType) {
        return filter(field.getAnnotations(), annotationType);
    }

    static Object[] getParameterAnnotations2(ParameterInfo parameter, RuntimeType annotationType) {
        return filter(parameter.getAnnotations(), annotationType);
    }

    private static Object[] filter(Annotation[] annotations, RuntimeType annotationType) {
        if (annotations == null) {
            return new Object[0];
        }
        Class<?> wanted = annotationType.getJavaClass();
        GenericList<Annotation> result = new GenericList<Annotation>();
        for (Annotation annotation : annotations) {
            if (wanted.isInstance(annotation)) {
                result.append(annotation);
            }
        }
        Object[] array = new Object[result.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = result.getItem(i);
        }
        return array;
    }

    private static void collectInterfaces(Class<?> cls, GenericList<Class<?>> found) {
        for (Class<?> face : cls.getInterfaces()) {
            if (!found.contains(face)) {
                found.append(face);
                collectInterfaces(face, found);
            }
        }
    }

    private static GenericList<JavaClassDescriptor> describe(Class<?>[] classes) {
        GenericList<JavaClassDescriptor> result = new GenericList<JavaClassDescriptor>();
        for (Class<?> cls : classes) {
            result.append((JavaClassDescriptor) TypeCache.of(cls));
        }
        return result;
    }

    private static int bindingFlags(int modifiers, boolean inherited) {
        int flags = Modifier.isPublic(modifiers) ? 16 : 32;
        boolean isStatic = Modifier.isStatic(modifiers);
        flags |= isStatic ? 8 : 4;
        if (inherited) {
            flags |= isStatic ? 2 | 64 : 2;
        }
        return flags;
    }

    private static <T extends MemberInfo> GenericList<T> select(GenericList<T> members, int mode, String name) {
        if (mode == 0 || name == null) {
            return members;
        }
        GenericList<T> result = new GenericList<T>();
        int count = members.size();
        for (int i = 0; i < count; i++) {
            T member = members.getItem(i);
            String memberName = member.getName();
            if (mode == 1 ? memberName.equals(name) : memberName.equalsIgnoreCase(name)) {
                result.append(member);
            }
        }
        return result;
    }
}
