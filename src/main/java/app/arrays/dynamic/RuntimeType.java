/*
 * RuntimeType is an abstract description of a type at run time, backed by a Java Class. Subclasses
 * supply the class, a modifier flag word, member lookups and declaration hooks. From these it
 * builds classification predicates, using masks on the modifier word and walks up the supertype
 * chain. Its public declare methods check their arguments and then call protected Impl or Core
 * hooks. The static side turns type names into types through Class.forName, with a name-mapping
 * fallback, and keeps one lazily created TypeFactory. Equality, and every type test here, rests on
 * equality of the backing Java classes.
 */
package app.arrays.dynamic;

import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueHolder;
import app.exceptions.ArgumentNullException;
import app.exceptions.InvalidOperationException;
import app.exceptions.NotSupportedException;
import app.exceptions.TypeLoadException;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.reflect.meta.DefaultTypeFactory;
import app.reflect.meta.EventDeclaration;
import app.reflect.meta.ExecutableMember;
import app.reflect.meta.FieldInfo;
import app.reflect.meta.ImageSourceFactory;
import app.reflect.meta.MemberDeclaration;
import app.reflect.meta.MemberInfo;
import app.reflect.meta.ParameterInfo;
import app.reflect.meta.PropertyInfo;
import app.reflect.meta.TypeFactory;
import flags.FlagSet;
import flags.Marker;

/**
 * isObject treats any type that carries this annotation as an object type.
 */
@Marker
public abstract class RuntimeType extends MemberInfo{

    protected RuntimeType() {

    }

    public static char namespaceSeparator = '.';

    public static RuntimeType[] emptyTypes = new RuntimeType[0];

    /**
     * Created at class initialization and compared in isObject through equals, which matches any
     * RuntimeType backed by Object.
     */
    public static final Object objectClass = TypeUtil.fromClass(Object.class);

    public static final Object classClass = TypeUtil.fromClass(Class.class);

    /**
     * Stays null until getFactory first runs; after that every caller shares this one instance.
     */
    private static TypeFactory factory;

    /**
     * These are the two base types that isSystemType and isValueType test against; both are
     * resolved once, when the class initializes.
     */
    private static final RuntimeType valueSourceType = TypeUtil.fromClass(ValueSource.class);
    private static final RuntimeType valueType = TypeUtil.fromClass(FlagSet.class);

    public boolean isEnumKind() {
        // Masks the low three bits of the modifier word as a visibility code and tests for 1, the
        // same test isPublic makes.
        return (getModifiers() & 7) == 1;
    }

    public boolean isGenericParameter() {
        return false;
    }

    public abstract ImageSourceFactory getModule();

    public int getRank() {
        // isAssignableFrom2 calls this when it compares two type parameters, so a subclass that
        // represents type parameters must override it.
        throw new InvalidOperationException("Derived classes must provide an implementation.");
    }

    public boolean isCompound() {
        return false;
    }

    public RuntimeType[] getTypeArguments() {
        // getGenericArguments delegates here, so both throw unless a subclass overrides this.
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

    /**
     * The type arguments of a generic type; the same as getTypeArguments.
     */
    public RuntimeType[] getGenericArguments() {
        return getTypeArguments();
    }

    public abstract int getArrayRank();

    public abstract boolean hasTypeParameters();

    public abstract PropertyInfo[] getProperties(int bindFlags);

    public abstract MemberInfo[] getMember(String name, int memberKind, int bindFlags);

    /**
     * Whether the type is an array, by-reference or pointer type and so has an element type.
     */
    protected abstract boolean hasElementTypeImpl();

    /**
     * A Java type is never passed by reference.
     */
    public boolean isByRef() {
        return false;
    }

    /**
     * A Java type is never a pointer type.
     */
    public boolean isPointer() {
        return false;
    }

    @Override
    public RuntimeType getOwnerType() {
        return this;
    }

    public abstract RuntimeType getNamedType(String name, boolean throwOnError);

    public EventDeclaration[] getDeclaredEventsAll() {
        // Passes the fixed flag set 28, which getDeclaredFieldsAll, findMethodsByName,
        // declareFunction and declareField also use.
        return this.getDeclaredEvents(28);
    }

    public abstract EventDeclaration[] getDeclaredEvents(int bindFlags);

    public ExecutableMember declareConstructorFull(int bind, TypeFactory factory, RuntimeType[] parameters, ParameterInfo[] parameterNames) {

        // A null array and a null element are both reported under the argument name "types".
        if (parameters == null) {
            throw new ArgumentNullException("types");
        }

        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i] == null) {
                throw new ArgumentNullException("types");
            }
        }

        // Only the parameter array is checked; factory and parameterNames go through unchecked and
        // may be null, as declareConstructor passes them.
        return this.declareConstructorImpl(bind, factory, parameters, parameterNames);
    }

    protected abstract ExecutableMember declareConstructorImpl(int bind, TypeFactory factory, RuntimeType[] parameters, ParameterInfo[] parameterNames);

    public boolean isUserDefined() {
        return !isSystemType();
    }

    public boolean isSystemType() {
        this.getJavaClass();

        RuntimeType valueSourceType = RuntimeType.valueSourceType;

        // A strict subtype of ValueSource or FlagSet counts as a system type. The two base types
        // themselves skip this test and fall through to isInvocable, because isSubclassOf never
        // matches a type against itself.
        if (this != valueSourceType) {
            RuntimeType valueType = RuntimeType.valueType;
            if (this != valueType && (isSubclassOf(valueSourceType) || isSubclassOf(valueType)))
                return true;
        }

        // Past the subtype test, the result is simply isInvocable, which is isCreatable. So
        // isUserDefined holds for any non-creatable type outside the two hierarchies.
        if (!this.isInvocable())
            return false;

        return true;
    }

    public RuntimeType findNestedType(String name) {
        // Passes throwOnError false, so a missing nested type yields null; isAssignableFrom2 and
        // isInstance depend on that null test.
        return this.getNamedType(name, false);
    }

    /**
     * The name a nested type is found under in its enclosing type.
     */
    public String getName6() {
        return this.getName();
    }

    public MemberDeclaration[] getDeclaredFieldsAll() {
        return this.getDeclaredFields(28);
    }

    public abstract MemberDeclaration[] getDeclaredFields(int bindFlags);

    public abstract FieldInfo[] getDeclaredProperties(int bindFlags);

    public boolean isRefType() {
        return isArrayType();
    }

    protected abstract boolean isArrayType();

    /**
     * Whether this type is an array type, as the descriptor reports it.
     */
    public boolean isArray() {
        return isArrayType();
    }

    public boolean isClassKind() {
        // Visibility code 2, the same test isNestedPublic makes.
        int mods = this.getModifiers() & 7;
        return mods == 2;
    }

    public abstract RuntimeType getDeclaringType5();

    public boolean isValueType() {
        // isSubclassOf excludes the type itself, so FlagSet itself is not a value type, while a
        // class extending it is.
        return isSubclassOf(valueType);
    }

    public boolean isAssignableFrom2(RuntimeType other) {
        // The checks run in order: same class, strict subclass, nested-type lookup for flagged
        // types, then a match between two type parameters. The first one that succeeds decides the
        // result.
        if (other == null)
            return false;

        if (other.isSameType(this))
            return true;

        if (other.isSubclassOf(this))
            return true;

        // When this type has modifier bit 0x20 set, other counts as assignable if it has a nested
        // type under this type's getName6 name.
        if (this.hasExtendedFlag() && other.findNestedType(this.getName6()) != null)
            return true;

        if (other.isTypeParameter() && this.isTypeParameter()) {
            // Both types must be type parameters (generic definitions), with the same declaring
            // type and the same rank; in the base class getRank throws.
            return other.getDeclaringType5().isSameType(this.getDeclaringType5()) && other.getRank() == this.getRank();
        }

        return false;
    }

    public boolean isNestedType() {
        return (this.getModifiers() & 0x80) != 0;
    }

    public boolean hasExtendedFlag() {
        // Bit 0x20 is a single bit, so testing for 32 is the same as testing for non-zero.
        return (this.getModifiers() & 0x20) == 32;
    }

    public boolean isTypeParameter() {
        return this.isGenericDefinition();
    }

    protected abstract boolean isGenericDefinition();

    public static TypeFactory getFactory() {
        // The instance is created on the first call, and later calls return that same instance.
        if (factory == null)
            factory = new DefaultTypeFactory();

        return factory;
    }

    /**
     * The cursor used where a caller passes none: the shared type factory.
     */
    public static TypeFactory defaultCursor() {
        return getFactory();
    }

    // Maps the Java class of the given type to a numeric type code.
    public static int getTypeCode(RuntimeType rt) {

        // Null maps to 0, which differs from the 1 returned for a non-null type that matches no
        // case.
        if (rt == null)
            return 0;

        Class cls = rt.getJavaClass();

        // The boxed and primitive forms map to the same code; for example, Integer and int both
        // give 9.
        if (cls.equals(Boolean.class) || cls.equals(boolean.class))
            return 3;

        if (cls.equals(Character.class) || cls.equals(char.class))
            return 4;

        if (cls.equals(Byte.class) || cls.equals(byte.class))
            return 6;

        if (cls.equals(Short.class) || cls.equals(short.class))
            return 7;

        if (cls.equals(Integer.class) || cls.equals(int.class))
            return 9;

        if (cls.equals(UnsignedLong.class))
            return 12;

        if (cls.equals(Long.class) || cls.equals(long.class))
            return 11;

        if (cls.equals(DecimalValue.class))
            return 15;

        if (cls.equals(Double.class) || cls.equals(double.class))
            return 14;

        if (cls.equals(Float.class) || cls.equals(float.class))
            return 13;

        if (cls.equals(DateTime.class))
            return 16;

        if (cls.equals(String.class))
            return 18;

        // Any other class, such as Object or an array class, falls through to 1.
        return 1;
    }

    public boolean isInvocable() {
        return this.isCreatable();
    }

    protected abstract boolean isCreatable();

    public ExecutableMember declareConstructor(RuntimeType[] parameters) {
        // Uses the fixed bind value 20, with no factory and no parameter names.
        return this.declareConstructorFull(20, null, parameters, null);
    }

    public MemberDeclaration declareFunction(String name, RuntimeType[] parameters) {

        if (name == null) {
            throw new ArgumentNullException("name");
        }

        if (parameters == null) {
            throw new ArgumentNullException("types");
        }

        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i] == null) {
                throw new ArgumentNullException("types");
            }
        }

        // Functions, fields and properties all use member kind 3 here. A field or property passes
        // null parameters, while a function always passes a checked array.
        return this.declareMemberCore(name, 28, null, 3, parameters, null);
    }

    public MemberDeclaration declareMethod(String name, int bind, TypeFactory factory, RuntimeType[] parameters, ParameterInfo[] parameterNames) {

        if (name == null) {
            throw new ArgumentNullException("name");
        }

        if (parameters == null) {
            throw new ArgumentNullException("types");
        }

        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i] == null) {
                throw new ArgumentNullException("types");
            }
        }

        return this.declareMemberCore(name, bind, factory, 3, parameters, parameterNames);
    }

    public MemberDeclaration declareField(String name) {

        if (name == null) {
            throw new ArgumentNullException("name");
        }

        // A field gets the fixed bind value 28, while declareProperty passes the caller's bind
        // value through.
        return this.declareMemberCore(name, 28, null, 3, null, null);
    }

    public MemberDeclaration declareProperty(String name, int bind) {

        if (name == null) {
            throw new ArgumentNullException("name");
        }

        return this.declareMemberCore(name, bind, null, 3, null, null);
    }

    protected abstract MemberDeclaration declareMemberCore(String name, int bind, TypeFactory factory, int memberKind, RuntimeType[] parameters, ParameterInfo[] parameterNames);

    public abstract Object invokeMember(String name, int bind, TypeFactory factory, Object target, Object[] args, ParameterInfo[] argNames, CultureInfo ci, String[] pnames);

    public Object invokeMethod(String name, int bind, TypeFactory factory, Object target, Object[] args) {
        // Calls invokeMember with argument names, culture and parameter names left null.
        return invokeMember(name, bind, factory, target, args, null, null, null);
    }

    public static RuntimeType getType(String name) {
        // Passes throwOnError false, so a name that cannot be resolved gives null rather than
        // TypeLoadException.
        return findType(name, false);
    }

    public static RuntimeType findType(String name, boolean throwOnError) {
        try {

            // The first attempt uses the name exactly as given, so a fully qualified Java class
            // name resolves here without any mapping.
            return TypeUtil.fromClass(Class.forName(name));

        } catch (ClassNotFoundException e) {

            try {
                // Keeps only the first comma-separated part; for example, "System.Int32, Extra"
                // becomes "System.Int32".
                String typeName = SystemStrings.split(name, ',')[0];

                // Names with the System. prefix for built-in types map to java.lang wrappers. For
                // example, System.Int64 becomes java.lang.Long, and both System.Byte and
                // System.SByte become java.lang.Byte. Any other System. name gets a fixed package
                // prefix put in front of it.
                if (typeName.equals("System.String"))
                    typeName = "java.lang.String";
                else if (typeName.equals("System.Boolean"))
                    typeName = "java.lang.Boolean";
                else if (typeName.equals("System.Byte") || typeName.equals("System.SByte"))
                    typeName = "java.lang.Byte";
                else if (typeName.equals("System.Char"))
                    typeName = "java.lang.Character";
                else if (typeName.equals("System.Double"))
                    typeName = "java.lang.Double";
                else if (typeName.equals("System.Single"))
                    typeName = "java.lang.Float";
                else if (typeName.equals("System.Int32"))
                    typeName = "java.lang.Integer";
                else if (typeName.equals("System.Int64"))
                    typeName = "java.lang.Long";
                else if (typeName.equals("System.Int16"))
                    typeName = "java.lang.Short";
                else if (typeName.equals("System.Object"))
                    typeName = "java.lang.Object";
                else if (typeName.startsWith("System."))
                    typeName = "com.aspose.tmp.ms." + typeName;

                Class type;
                // Class.forName does not accept source-style array names such as "int[]"; it
                // expects descriptor forms such as "[I". So the usual primitive and boxed array
                // names are resolved from a fixed list first.
                if (SystemStrings.contains(typeName, "[]")) {
                    boolean result = false;

                    final ValueHolder<Class> v = new ValueHolder<Class>(null);
                    if(SystemStrings.equals(typeName, "byte[]")) {
                        v.value = byte[].class;
                        result = true;
                    } else if(SystemStrings.equals(typeName, "Byte[]")) {
                        v.value = Byte[].class;
                        result = true;
                    } else if(SystemStrings.equals(typeName, "boolean[]")) {
                        v.value = boolean[].class;
                        result = true;
                    } else if(SystemStrings.equals(typeName, "Boolean[]")){
                        v.value = Boolean[].class;
                        result = true;
                    } else if(SystemStrings.equals(typeName, "char[]")) {
                        v.value = char[].class;
                        result = true;
                    } else if(SystemStrings.equals(typeName, "Character[]")) {
                        v.value = Character[].class;
                        result = true;
                    } else if(SystemStrings.equals(typeName, "short[]")) {
                        v.value = short[].class;
                        result = true;
                    } else if(SystemStrings.equals(typeName, "Short[]")) {
                        v.value = Short[].class;
                        result = true;
                    } else if(SystemStrings.equals(typeName, "int[]")) {
                        v.value = int[].class;
                        result = true;
                    } else if(SystemStrings.equals(typeName, "Integer[]")) {
                        v.value = Integer[].class;
                        result = true;
                    } else if(SystemStrings.equals(typeName, "long[]")) {
                        v.value = long[].class;
                        result = true;
                    } else if(SystemStrings.equals(typeName, "Long[]")) {
                        v.value = Long[].class;
                        result = true;
                    } else if(SystemStrings.equals(typeName, "float[]")) {
                        v.value = float[].class;
                        result = true;
                    } else if(SystemStrings.equals(typeName, "Float[]")) {
                        v.value = Float[].class;
                        result = true;
                    } else if(SystemStrings.equals(typeName, "double[]")) {
                        v.value = double[].class;
                        result = true;
                    } else if(SystemStrings.equals(typeName, "Double[]")) {
                        v.value = Double[].class;
                        result = true;
                    } else if(SystemStrings.equals(typeName, "Object[]")) {
                        v.value = Object[].class;
                        result = true;
                    }

                    if (result) {
                        type = v.value;
                    }
                    else {
                        // Any bracketed name outside the list is passed to Class.forName exactly
                        // as written.
                        type = Class.forName(typeName);
                    }
                } else {
                    type = Class.forName(typeName);
                }

                return TypeUtil.fromClass(type);
            } catch (ClassNotFoundException e2) {

                // The error message quotes the caller's original name, not the mapped one.
                if (throwOnError)
                    throw new TypeLoadException(SystemStrings.formatString("Type '{0}' is not found", name));

                return null;
            }

        }

    }

    public abstract Class getJavaClass();

    /**
     * True for the primitive types.
     */
    public boolean isPrimitive() {
        // Only true primitives qualify; boxed wrappers such as Integer give false.
        return getJavaClass().isPrimitive();
    }

    /**
     * The readable properties of the type: its public getters without parameters (getX, or isX
     * returning boolean), other than getClass, ordered by name.
     */
    public lib.core.internal.engine.common.util.members.ChecksumException[] getMembers() {
        // The TreeMap keeps property names sorted, and that sorted order becomes the order of the
        // returned array.
        java.util.TreeMap<String, lib.core.internal.engine.common.util.members.ChecksumException> members =
                new java.util.TreeMap<String, lib.core.internal.engine.common.util.members.ChecksumException>();
        // getMethods returns public methods, inherited ones included.
        for (java.lang.reflect.Method method : getJavaClass().getMethods()) {
            // Skips methods with parameters, static methods, and methods declared by Object, which
            // removes getClass.
            if (method.getParameterCount() != 0 || java.lang.reflect.Modifier.isStatic(method.getModifiers())
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = method.getName();
            String property;
            // For example, getName gives "Name" and isEmpty gives "Empty". A method named just
            // "get" or "is" is skipped, and an is-method returning the Boolean wrapper does not
            // qualify.
            if (name.startsWith("get") && name.length() > 3 && method.getReturnType() != void.class) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class) {
                property = name.substring(2);
            } else {
                continue;
            }
            // If both getX and isX exist, whichever one getMethods lists first wins, and
            // getMethods gives no fixed order.
            if (!members.containsKey(property)) {
                members.put(property, new lib.core.internal.engine.common.util.members.ChecksumException(method, property));
            }
        }
        return members.values().toArray(new lib.core.internal.engine.common.util.members.ChecksumException[0]);
    }

    @Override
    public RuntimeType getDeclaringType() {
        // Returns the type itself, so hasUnderlying is true and getReflectedType returns this,
        // unless a subclass overrides this method.
        return this;
    }

    public abstract RuntimeType getUnderlyingType();

    public abstract RuntimeType getSuperType();

    public abstract RuntimeType[] getInterfaces();

    public boolean isObject() {
        // The type is an object type when it is backed by Object or carries the Marker annotation;
        // false is passed as findAnnotations' second argument.
        return this.equals(objectClass) || this.findAnnotations(TypeUtil.fromClass(Marker.class), false).length != 0;
    }

    public boolean isInstance(Object o) {
        // o must not be null, because getClass is called on it directly.
        RuntimeType objType = TypeUtil.fromClass(o.getClass());

        // For class types, the loop walks o's class and then each superclass, comparing each to
        // this type; interfaces are not visited. Flagged types use the nested-name lookup instead,
        // and every other type gives false.
        if (this.isClassType()) {
            do {
                if (objType.isSameType(this)) {
                    return true;
                }
                objType = objType.getSuperType();
            } while (objType != null);
        } else if (this.hasExtendedFlag())
            return objType.findNestedType(this.getName6()) != null;

        return false;
    }

    public boolean isSubclassOf(RuntimeType other) {

        if (other == null)
            throw new ArgumentNullException("type");

        // The walk starts at the supertype, so the type itself never matches inside the loop.
        RuntimeType superType = getSuperType();
        while (superType != null) {
            if (superType.isSameType(other))
                return true;
            superType = superType.getSuperType();
        }

        // After the walk, Object counts as a supertype of every type except Object itself, even
        // when the chain ends early with a null supertype.
        return other.isSameType(TypeUtil.fromClass(Object.class)) && !other.isSameType(this);
    }

    protected abstract int computeFlags();

    public MemberInfo[] findMethodsWithFlags(String name, int bindFlags) {
        // Uses the fixed member kind 191 with the caller's bind flags.
        return this.findMethods(name, 191, bindFlags);
    }

    public MemberInfo[] findMethodsByName(String name) {
        return this.findMethodsWithFlags(name, 28);
    }

    public MemberInfo[] findMethods(String name, int memberKind, int bind) {
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

    public abstract FieldInfo findMember(String name, int bind);

    public boolean isStructType() {
        int mods = this.getModifiers() & 7;
        return mods == 5;
    }

    public boolean isClassType() {
        // A type with bit 0x20 set is never a class type here; isInstance handles such types
        // through its nested-name branch.
        return (this.getModifiers() & 0x20) == 0 && !this.isSystemType();
    }

    public boolean isSameType(RuntimeType other) {
        // Identity is equality of the backing Java classes; a null other throws, while matches
        // checks for null first.
        return this.getJavaClass().equals(other.getJavaClass());
    }

    public boolean sameAs(RuntimeType other) {
        return isSameType(other);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RuntimeType && this.isSameType((RuntimeType) o);
    }

    @Override
    public int hashCode() {
        // Delegates to the underlying type's hash when that type is a different object; otherwise
        // it uses the hash inherited from MemberInfo.
        RuntimeType underlying = this.getUnderlyingType();
        if (underlying != this)
            return underlying.hashCode();

        return super.hashCode();
    }

    public boolean isSpecialType() {
        return false;
    }

    public boolean isArrayLike() {
        return false;
    }

    public boolean hasUnderlying() {
        return this.getDeclaringType() != null;
    }

    public RuntimeType makeGenericType(RuntimeType[] typeArguments) {
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

    public RuntimeType getGenericDefinition() {
        throw new NotSupportedException("Derived classes must provide an implementation.");
    }

    /**
     * A top-level public type: visibility code 1.
     */
    public boolean isPublic() {
        return (getModifiers() & 7) == 1;
    }

    /**
     * A public nested type: visibility code 2.
     */
    public boolean isNestedPublic() {
        return (getModifiers() & 7) == 2;
    }

    /**
     * A package-private nested type: visibility code 5.
     */
    public boolean isNestedAssembly() {
        return (getModifiers() & 7) == 5;
    }

    /**
     * The package of the Java class; empty for the default package.
     */
    /**
     * The type's name, as getName gives it.
     */
    public String name() {
        // Returns the same value as getName.
        return getName();
    }

    public String getNamespace() {
        // getName gives the binary name, so "a.b.Outer$Inner" yields "a.b", and a class with no
        // dot in its name yields "".
        String name = getJavaClass().getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(0, dot);
    }

    /**
     * The type this type was obtained through: its declaring type.
     */
    public RuntimeType getReflectedType() {
        return getDeclaringType();
    }

    /**
     * The type the runtime uses for this type: the type itself.
     */
    public RuntimeType getUnderlyingSystemType() {
        return this;
    }

    /**
     * The kind of member a type is, as getMemberKind gives it.
     */
    public int getMemberType() {
        return getMemberKind();
    }

    /**
     * The element type of an array type; null for any other type.
     */
    public RuntimeType getElementType() {
        // getComponentType is non-null only when the backing class is an array.
        Class<?> component = getJavaClass().getComponentType();
        return component == null ? null : TypeUtil.fromClass(component);
    }

    public boolean isAssignableFrom(RuntimeType other) {
        return isAssignableFrom2(other);
    }

    /**
     * True when other stands for the same Java class.
     */
    public boolean matches(RuntimeType other) {
        return other != null && isSameType(other);
    }

    public int getModifiers() {
        // The flag word is recomputed on every call, since each modifier predicate here calls
        // computeFlags again.
        return this.computeFlags();
    }

    @Override
    public int getMemberKind() {
        // Every RuntimeType reports member kind 32, and getMemberType returns the same value.
        return 32;
    }

    public abstract String getFullName();

    public abstract String getSimpleName2();

    public String getSimpleName() {
        return getSimpleName2();
    }

    public String describe() {
        // Joins the full name and the module's name with a comma and a space.
        return SystemStrings.formatString("{0}, {1}", this.getFullName(), this.getModule().getName());
    }

    @Override
    public String toString() {
        // Shows only the full name, without the module part that describe adds.
        return this.getFullName();
    }
}
