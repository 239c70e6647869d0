package app.array;

import app.collect.Box;
import app.collect.ObjectUtil;
import app.reflect.lookup.ArgumentSpec;
import app.reflect.lookup.ExecutableMember;
import app.reflect.lookup.FieldMember;
import app.reflect.lookup.MemberInvoker;
import app.reflect.lookup.MemberSignature;
import app.reflect.lookup.MethodMember;
import app.reflect.lookup.MethodResolver;
import app.reflect.lookup.TypeRegistry;

/**
 * Type descriptor around a Java class. Subclasses supply the base chain, attribute bits, members
 * and runtime class. Equality and most predicates here come from getRuntimeClass and
 * getAttributeBits.
 */
public abstract class SystemType extends MemberSignature 
{
	/**
	 * Type token for ValueSource.
	 */
	private static final SystemType valueSourceType = ObjectUtil
			.typeOf(ValueSource.class);

	/**
	 * Type token for ClassNameHelper.
	 */
	private static final SystemType classNameHelperType = ObjectUtil
			.typeOf(ClassNameHelper.class);

	/**
	 * The default binder.
	 */
	private static MemberInvoker binder;

	/**
	 * Separator of namespace and type name.
	 */
	public static char namespaceSeparator = '.';

	/**
	 * An empty array.
	 */
	public static SystemType[] EmptyTypes = new SystemType[0];

	public static final Object objectType = ObjectUtil.typeOf(Object.class);

	public static final Object classType = ObjectUtil.typeOf(Class.class);

	/**
	 * Initializes a new instance of the class.
	 */
	protected SystemType()
	{
	}

	/**
	 * The default binder.
	 * 
	 * @return The default binder.
	 */
	public static MemberInvoker getBinder()
	{
		return binder == null ? binder = new MethodResolver() : binder;
	}

	/**
	 * Returns the type with the specified name.
	 * 
	 * @param typeName
	 *        The name of the type to get.
	 * 
	 * @return A type instance.
	 */
	public static SystemType getType(String typeName)
	{
		return getType(typeName, false);
	}

	/**
	 * Returns the type with the specified name.
	 * 
	 * @param typeName
	 *        The name of the type to get.
	 * @param throwOnError
	 *        Whether to throw exception on error.
	 * 
	 * @return A type instance.
	 */
	public static SystemType getType(String typeName, boolean throwOnError)
	{
		// The name is first tried as given, so Java names such as "java.util.List" or "[I" resolve
		// directly. The translations below run only after a ClassNotFoundException.
		try
		{
			return ObjectUtil.typeOf(Class.forName(typeName));
		}
		catch (ClassNotFoundException e)
		{
		}

		try
		{
			// Only the part before the first comma is used. For example, "System.Int32, Extra" is
			// looked up as "System.Int32" and then mapped to java.lang.Integer.
			String typeName1 = StringUtil.split(typeName, ',')[0];

			// Known System names map to java.lang classes, and System.Byte and System.SByte both
			// become java.lang.Byte. Any other name starting with "System." gets a fixed package
			// prefix and is loaded from there.
			if (typeName1.equals("System.String"))
				typeName1 = "java.lang.String";
			else if (typeName1.equals("System.Boolean"))
				typeName1 = "java.lang.Boolean";
			else if (typeName1.equals("System.Byte") || typeName1.equals("System.SByte"))
				typeName1 = "java.lang.Byte";
			else if (typeName1.equals("System.Char"))
				typeName1 = "java.lang.Character";
			else if (typeName1.equals("System.Double"))
				typeName1 = "java.lang.Double";
			else if (typeName1.equals("System.Single"))
				typeName1 = "java.lang.Float";
			else if (typeName1.equals("System.Int32"))
				typeName1 = "java.lang.Integer";
			else if (typeName1.equals("System.Int64"))
				typeName1 = "java.lang.Long";
			else if (typeName1.equals("System.Int16"))
				typeName1 = "java.lang.Short";
			else if (typeName1.equals("System.Object"))
				typeName1 = "java.lang.Object";
			else if (typeName1.startsWith("System."))
				typeName1 = "com.aspose.pdf.internal.ms." + typeName1;

			Class type;
			Box arrayType = new Box(null);

			// Class.forName does not accept source-style names like "int[]", so common array names
			// are resolved from this table. Any other name ending in "[]" goes to Class.forName
			// unchanged.
			if (StringUtil.endsWith(typeName1, "[]"))
			{
				boolean arrayType1 = false;

				if (StringUtil.equals(typeName1, "byte[]"))
				{
					arrayType.value = ((Class) byte[].class);
					arrayType1 = true;
				}
				else if (StringUtil.equals(typeName1, "Byte[]"))
				{
					arrayType.value = ((Class) Byte[].class);
					arrayType1 = true;
				}
				else if (StringUtil.equals(typeName1, "boolean[]"))
				{
					arrayType.value = ((Class) boolean[].class);
					arrayType1 = true;
				}
				else if (StringUtil.equals(typeName1, "Boolean[]"))
				{
					arrayType.value = ((Class) Boolean[].class);
					arrayType1 = true;
				}
				else if (StringUtil.equals(typeName1, "char[]"))
				{
					arrayType.value = ((Class) char[].class);
					arrayType1 = true;
				}
				else if (StringUtil.equals(typeName1, "Character[]"))
				{
					arrayType.value = ((Class) Character[].class);
					arrayType1 = true;
				}
				else if (StringUtil.equals(typeName1, "short[]"))
				{
					arrayType.value = ((Class) short[].class);
					arrayType1 = true;
				}
				else if (StringUtil.equals(typeName1, "Short[]"))
				{
					arrayType.value = ((Class) Short[].class);
					arrayType1 = true;
				}
				else if (StringUtil.equals(typeName1, "int[]"))
				{
					arrayType.value = ((Class) int[].class);
					arrayType1 = true;
				}
				else if (StringUtil.equals(typeName1, "Integer[]"))
				{
					arrayType.value = ((Class) Integer[].class);
					arrayType1 = true;
				}
				else if (StringUtil.equals(typeName1, "long[]"))
				{
					arrayType.value = ((Class) long[].class);
					arrayType1 = true;
				}
				else if (StringUtil.equals(typeName1, "Long[]"))
				{
					arrayType.value = ((Class) Long[].class);
					arrayType1 = true;
				}
				else if (StringUtil.equals(typeName1, "float[]"))
				{
					arrayType.value = ((Class) float[].class);
					arrayType1 = true;
				}
				else if (StringUtil.equals(typeName1, "Float[]"))
				{
					arrayType.value = ((Class) Float[].class);
					arrayType1 = true;
				}
				else if (StringUtil.equals(typeName1, "double[]"))
				{
					arrayType.value = ((Class) double[].class);
					arrayType1 = true;
				}
				else if (StringUtil.equals(typeName1, "Double[]"))
				{
					arrayType.value = ((Class) Double[].class);
					arrayType1 = true;
				}
				else if (StringUtil.equals(typeName1, "Object[]"))
				{
					arrayType.value = ((Class) Object[].class);
					arrayType1 = true;
				}

				if (arrayType1)
					type = (Class) arrayType.value;
				else
					type = Class.forName(typeName1);
			}
			else
			{
				type = Class.forName(typeName1);
			}

			return ObjectUtil.typeOf(type);
		}
		catch (ClassNotFoundException ex)
		{

		}

		// Reached only when both lookups fail. The result is null unless throwOnError is set.
		if (throwOnError)
			throw new TypeLoadException(StringUtil.format("Type '{0}' is not found", typeName));

		return null;
	}

	public static SystemType getType(String typeName, boolean throwOnError, boolean b)
	{
		throw new NotImplementedFailure();
	}

	/**
	 * Maps a type to a fixed numeric code. Primitive and wrapper classes share a code, for example
	 * int and Integer both give 9. Null gives 0 and any unlisted class gives 1. getRuntimeClass
	 * must not return null for a non-null type.
	 */
	public static int getTypeCode(SystemType type)
	{
		if (type == null)
			return 0;

		Class nativeType = type.getRuntimeClass();

		if (nativeType.equals(Boolean.class) || nativeType.equals(boolean.class))
			return 3;
		else if (nativeType.equals(Character.class) || nativeType.equals(char.class))
			return 4;
		else if (nativeType.equals(Byte.class) || nativeType.equals(byte.class))
			return 6;
		else if (nativeType.equals(Short.class) || nativeType.equals(short.class))
			return 7;
		else if (nativeType.equals(Integer.class) || nativeType.equals(int.class))
			return 9;
		else if (nativeType.equals(DecimalType.class))
			return 12;
		else if (nativeType.equals(Long.class) || nativeType.equals(long.class))
			return 11;
		else if (nativeType.equals(DateTimeType.class))
			return 15;
		else if (nativeType.equals(Double.class) || nativeType.equals(double.class))
			return 14;
		else if (nativeType.equals(Float.class) || nativeType.equals(float.class))
			return 13;
		else if (nativeType.equals(DateTime.class))
			return 16;
		else if (nativeType.equals(String.class))
			return 18;
		else
			return 1;
	}

	/**
	 * Every element of types must be non-null. A null element is reported under the name "types",
	 * the same as a null array.
	 */
	public MethodMember getMethod(String name, SystemType[] types)
	{
		if (name == null)
			throw new NullArgumentException("name");
		if (types == null)
			throw new NullArgumentException("types");
		for (int i = 0; i < types.length; i++)
		{
			if (types[i] == null)
				throw new NullArgumentException("types");
		}

		int flags = 28;
		return resolveMethod(name, flags, null, 3, types, null);
	}

	public MethodMember getMethod(String name)
	{
		if (name == null)
			throw new NullArgumentException("name");

		// This passes null parameter types, unlike the overload, so resolveMethod
		// implementations must accept a null parameter list.
		return resolveMethod(name, 28, null, 3, null, null);
	}

	/**
	 * True when ValueSource or ClassNameHelper lies in this type's base chain, excluding the
	 * tokens themselves, or when checkNullableType reports true.
	 */
	public boolean isReferenceType()
	{
		getRuntimeClass();

		if (this != valueSourceType 
				&& this != classNameHelperType
				&& (isAssignableFrom(valueSourceType) 
						|| isAssignableFrom(classNameHelperType)))
			return true;

		if (isBasicType())
			return true;

		return false;
	}

	public boolean isGenericParameter()
	{
		return false;
	}

	@Override
	public SystemType getDeclaringType()
	{
		return this;
	}

	/**
	 * Returns the constructor matching the specified argument types.
	 * 
	 * @param paramTypes
	 *        An array of Type objects representing the number, order, and type
	 *        of the parameters for the desired constructor.
	 * 
	 * @return An instance of constructor
	 */
	public ExecutableMember getConstructor(SystemType[] paramTypes)
	{
		// No null checks happen here because createConstructor rejects a null array or a null
		// element. The binder and modifiers are passed as null.
		int flags = 20;
		return createConstructor(flags, null, paramTypes, null);
	}

	protected abstract ExecutableMember resolveConstructor(
			int flags, MemberInvoker binder, SystemType[] params, ArgumentSpec[] modifiers);

	@Override
	public int getModifiers()
	{
		return 32;
	}

	public abstract String getFullName();

	/**
	 * True when other stands for the same runtime class.
	 */
	public boolean matches(SystemType other)
	{
		return other != null && isSameType(other);
	}

	/**
	 * The simple name of the runtime class.
	 */
	public String getName()
	{
		return getRuntimeClass().getSimpleName();
	}

	public boolean isSameType(SystemType type)
	{
		return getRuntimeClass().equals(type.getRuntimeClass());
	}

	/**
	 * Determines whether the type is a pointer.
	 *
	 * @return true if the type is a pointer, otherwise; false.
	 */
	public boolean isPointer()
	{
		return false;
	}

	@Override
	public SystemType getReturnType()
	{
		return this;
	}

	public int getAttributeBits()
	{
		return getFlags();
	}

	/**
	 * Gets a value indicating whether the visibility bits of this type equal 5
	 * (nested family).
	 *
	 * @return true if the visibility bits of this type equal 5; otherwise, false.
	 */
	public boolean isNestedProtected()
	{
		// The low three attribute bits hold a single visibility value compared against distinct
		// constants, so at most one of isPublic, isFamily and isNestedProtected is true.
		return (getAttributeBits() & 7) == 5;
	}

	/**
	 * Gets a value indicating whether the type has a name that requires special
	 * handling.
	 *
	 * @return true if the type has a name that requires special handling;
	 * otherwise, false.
	 */
	public boolean isSpecialName()
	{
		return checkReferenceType();
	}

	protected abstract boolean checkReferenceType();

	/**
	 * Determines whether the type is a ref.
	 *
	 * @return true if the type is a ref, otherwise; false.
	 */
	public boolean isByRef()
	{
		return false;
	}

	public boolean isGenericType()
	{
		return false;
	}

	public abstract SystemType getDeclaringType2();

	public boolean isPublic()
	{
		return (getAttributeBits() & 7) == 1;
	}

	/**
	 * Gets an array that contains the type arguments for a generic type.
	 *
	 * @return An array that contains the type arguments for a generic type.
	 * @throws NotSupportedException Derived classes must provide an
	 * implementation.
	 */
	public SystemType[] getGenericArguments()
	{
		throw new NotSupportedException("Derived classes must provide an implementation.");
	}

	/**
	 * Gets a value indicating whether the type is visible only to classes
	 * inheriting from it.
	 *
	 * @return true if the type is visible only to classes inheriting from it;
	 * otherwise, false.
	 */
	public boolean isFamily()
	{
		return (getAttributeBits() & 7) == 2;
	}

	/**
	 * Gets the type that declares the current nested type or generic type
	 * parameter.
	 *
	 * @return The type that declares the current nested type or generic type
	 * parameter.
	 * @throws NotSupportedException Derived classes must provide an
	 * implementation.
	 */
	public SystemType getEnclosingType()
	{
		throw new NotSupportedException("Derived classes must provide an implementation.");
	}

	public boolean isDerivedFromClassNameHelper()
	{
		return this.isAssignableFrom(classNameHelperType);
	}

	public abstract SystemType getBaseType();

	public abstract FieldMember[] getParameters(int flags);

	@Override
	public boolean equals(Object other)
	{
		// Equality depends only on getRuntimeClass, so two descriptor instances for the same Java
		// class are equal.
		return other instanceof SystemType && isSameType((SystemType) other);
	}

	@Override
	public int hashCode()
	{
		// getDeclaringType2 must not return null here. When it returns a different type, that
		// type's hash is used.
		SystemType declaringType = getDeclaringType2();
		if (declaringType != this)
			return declaringType.hashCode();
		else
			return super.hashCode();
	}

	/**
	 * Whether a parameter of this type matches an argument of the given type: the two must be
	 * the same type.
	 */
	public boolean isCompatibleWith(SystemType type)
	{
		return equals(type);
	}

	protected abstract int getFlags();

	/**
	 * Determines whether the specified type is one of the base types of the
	 * current type, or is Object while not being the current type.
	 * 
	 * @param type
	 *        The Type to compare with the current Type.
	 * 
	 * @return true if the specified type is found in the base type chain of
	 *         the current type, or is Object and differs from the current
	 *         type; otherwise, false.
	 */
	public boolean isAssignableFrom(SystemType type)
	{
		// The walk starts at getBaseType, not at this type, so a type is never found in its own
		// chain. For C extending B extending Object, C.isAssignableFrom(B) is true and
		// C.isAssignableFrom(C) is false. The chain must end in null or the loop does not
		// terminate.
		if (type == null)
			throw new NullArgumentException("type");

		SystemType aType = getBaseType();

		while (aType != null)
		{
			if (aType.isSameType(type))
			{
				return true;
			}
			aType = aType.getBaseType();
		}

		// Object counts as assignable for every type except Object itself.
		if (type.isSameType(
				ObjectUtil.typeOf(Object.class)) && !type.isSameType(this))
			return true;

		return false;
	}

	public abstract SystemType[] getInterfaces();

	/**
	 * Determines whether the type is an array.
	 *
	 * @return true if the type is an array, otherwise; false.
	 */
	public boolean isArray()
	{
		return checkArrayType();
	}

	protected abstract boolean checkArrayType();

	public abstract Class getRuntimeClass();

	public abstract TypeRegistry getAssembly();

	/**
	 * The registry (assembly) the type belongs to, for telling whether two types come from the same one.
	 */
	public TypeRegistry kind()
	{
		return getAssembly();
	}

	protected abstract boolean checkNullableType();

	public boolean isStaticMember()
	{
		return (getAttributeBits() & 32) == 32;
	}

	public boolean isNotReferenceType()
	{
		return !isReferenceType();
	}

	public abstract SystemType getNullableBase();

	public boolean hasUnderlyingType()
	{
		// True unless a subclass makes getDeclaringType return null; the version here returns
		// this.
		return this.getDeclaringType() != null;
	}

	public abstract SystemType getNestedType(String name, boolean ignoreCase);

	public boolean isConvertibleTo(SystemType otherType)
	{
		if (otherType == null)
			return false;
		// isArray is tested on both sides before getNullableBase and getArrayRank, so non-array
		// types never reach getArrayRank, whose base version throws. A static type also converts
		// when otherType has a nested type named by this type's getName4.
		if (otherType.isSameType(this))
			return true;
		else if (otherType.isAssignableFrom(this))
			return true;
		else if (isStaticMember() && otherType.getNestedType(getName4()) != null)
			return true;
		else
			return otherType.isArray() && isArray()

					&& otherType.getNullableBase().isSameType(getNullableBase()) &&

					otherType.getArrayRank() == getArrayRank();

	}

	public MethodMember[] getMethods()
	{
		// Uses the same flag value as getMethod, so both search the same member set.
		return getConstructors(28);
	}

	public SystemType getNestedType(String name)
	{
		return getNestedType(name, false);
	}

	public int getArrayRank()
	{
		// Array subclasses must override this, since isConvertibleTo calls it for every pair of
		// arrays.
		throw new InvalidOperationException("Derived classes must provide an implementation.");
	}

	public boolean isBasicType()
	{
		return checkNullableType();
	}

	protected abstract MethodMember resolveMethod(String name, 
			int flags, MemberInvoker binder, int convention, SystemType[] params, 
			ArgumentSpec[] managers);

	/**
	 * Returns a String representing the name of the current Type.
	 * 
	 * @return A String representing the name of the current Type.
	 */
	@Override
	public String toString()
	{
		return StringUtil.format("Name = {0}, FullName = {1}", getName4(), getFullName());
	}

	public boolean isCOMObject()
	{
		return false;
	}

	public ExecutableMember createConstructor(
			int flags, MemberInvoker binder,
			SystemType[] types, ArgumentSpec[] modifiers)
	{
		if (types == null)
			throw new NullArgumentException("types");
		for (int i = 0; i < types.length; i++)
		{
			if (types[i] == null)
				throw new NullArgumentException("types");
		}
		return resolveConstructor(flags, binder, types, modifiers);
	}

	public MethodMember createMethod(
			String name,
			int flags,
			MemberInvoker binder,
			SystemType[] types,
			ArgumentSpec[] modifiers)
	{
		if (name == null)
			throw new NullArgumentException("name");
		if (types == null)
			throw new NullArgumentException("types");
		for (int i = 0; i < types.length; i++)
		{
			if (types[i] == null)
				throw new NullArgumentException("types");
		}
		// The caller's flags and binder are forwarded, but the calling convention is fixed at 3,
		// the same value getMethod uses.
		return resolveMethod(name, flags, binder, 3, types, modifiers);
	}

	public abstract MethodMember[] getConstructors(int flags);

	/**
	 * Determines whether the type is sealed.
	 *
	 * @return true if the type is sealed, otherwise; false.
	 */
	public boolean isSealed()
	{
		return (getAttributeBits() & 128) != 0;
	}

	public abstract String getNamespaceName();
}
