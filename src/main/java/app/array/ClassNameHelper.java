package app.array;

import app.collect.ObjectUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the enumeration classes. Each enumeration registers, from its static initializer, a
 * table of its constant names and values; the static methods here look names up in those tables.
 */
public abstract class ClassNameHelper
{
	private static final Map<Class<?>, NameTable> registry = new HashMap<Class<?>, NameTable>();

	protected ClassNameHelper()
	{
	}

	/**
	 * A later registration for the same class replaces the earlier one.
	 */
	public static void register(NameTable table)
	{
		synchronized (registry) {
			registry.put(table.enumClass, table);
		}
	}

	private static NameTable lookup(Class<?> enumClass)
	{
		synchronized (registry) {
			if (!registry.containsKey(enumClass)) {
				// Loading the class runs the static initializer that registers its table.
				try {
					Class.forName(enumClass.getName(), true, enumClass.getClassLoader());
				} catch (ClassNotFoundException e) {
					throw new app.array.ArgumentException("Type provided must be an Enum.", "enumType");
				}
				if (!registry.containsKey(enumClass)) {
					throw new app.array.ArgumentException("Type provided must be an Enum.", "enumType");
				}
			}
			return registry.get(enumClass);
		}
	}

	/**
	 * The name of the constant with the value, or null when no constant has it.
	 */
	public static String getName(Class<?> enumClass, long value)
	{
		return lookup(enumClass).nameOf(value);
	}

	public static String nameOf(Class<?> enumClass, long value)
	{
		return getName(enumClass, value);
	}

	/**
	 * The text of a value: the constant's name, the names of its flags for a flags enumeration, or
	 * else the number.
	 */
	public static String formatName(Class<?> enumClass, long value)
	{
		return lookup(enumClass).describe(value);
	}

	public static String nameFor(Class<?> enumClass, long value)
	{
		return formatName(enumClass, value);
	}

	public static String getConstantName(Class<?> enumClass, long value)
	{
		return formatName(enumClass, value);
	}

	/**
	 * A number as a value of the enumeration: the enumeration stores its values as they are.
	 */
	public static long getValue(Class<?> enumClass, long value)
	{
		lookup(enumClass);
		return value;
	}

	/**
	 * The type of the numbers an enumeration stores.
	 */
	public static SystemType unwrap(SystemType enumType)
	{
		return ObjectUtil.typeOf(lookup(enumType.getRuntimeClass()).valueClass);
	}

	/**
	 * The names and values of one enumeration, in the order they were added.
	 */
	public static class NameTable
	{
		private final Class<?> enumClass;
		private final Class<?> valueClass;
		private final Map<String, Long> entries = new LinkedHashMap<String, Long>();

		public NameTable(Class<?> enumClass, Class<?> valueClass)
		{
			this.enumClass = enumClass;
			this.valueClass = valueClass;
		}

		protected final void addEntry(String name, long value)
		{
			entries.put(name, value);
		}

		protected final void addValue(String name, long value)
		{
			entries.put(name, value);
		}

		protected final void put(String name, long value)
		{
			entries.put(name, value);
		}

		/**
		 * The first name added for the value, or null.
		 */
		final String nameOf(long value)
		{
			for (Map.Entry<String, Long> entry : entries.entrySet()) {
				if (entry.getValue().longValue() == value) {
					return entry.getKey();
				}
			}
			return null;
		}

		String describe(long value)
		{
			String name = nameOf(value);
			return name != null ? name : Long.toString(value);
		}
	}

	/**
	 * A flags enumeration: a value without a name of its own is shown as the names of its flags,
	 * joined by ", ", when the flags cover all of its bits.
	 */
	public static class FlagNames extends NameTable
	{
		public FlagNames(Class<?> enumClass, Class<?> valueClass)
		{
			super(enumClass, valueClass);
		}

		@Override
		final String describe(long value)
		{
			String name = nameOf(value);
			if (name != null) {
				return name;
			}
			if (value == 0L) {
				return "0";
			}
			StringBuilder text = new StringBuilder();
			long rest = value;
			for (Map.Entry<String, Long> entry : super.entries.entrySet()) {
				long flag = entry.getValue().longValue();
				if (flag != 0L && (rest & flag) == flag) {
					if (text.length() > 0) {
						text.append(", ");
					}
					text.append(entry.getKey());
					rest &= ~flag;
				}
			}
			return rest != 0L ? Long.toString(value) : text.toString();
		}
	}

	/*
	 * The tables of plain enumerations, under the names their users extend.
	 */

	public static class Color2 extends NameTable
	{
		public Color2(Class<?> enumClass, Class<?> valueClass)
		{
			super(enumClass, valueClass);
		}
	}

	public static class EnumConstants extends NameTable
	{
		public EnumConstants(Class<?> enumClass, Class<?> valueClass)
		{
			super(enumClass, valueClass);
		}
	}

	public static class TypeRegistration extends NameTable
	{
		public TypeRegistration(Class<?> enumClass, Class<?> valueClass)
		{
			super(enumClass, valueClass);
		}
	}

	public static class ValueTable extends NameTable
	{
		public ValueTable(Class<?> enumClass, Class<?> valueClass)
		{
			super(enumClass, valueClass);
		}
	}

	public static class ArgumentException extends NameTable
	{
		public ArgumentException(Class<?> enumClass, Class<?> valueClass)
		{
			super(enumClass, valueClass);
		}
	}
}
