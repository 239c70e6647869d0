package app.core.common.runtime.storage.cache.marshal;

import app.imaging.lib.core.internal.impl.errors.StorageClassException;
import app.imaging.lib.core.internal.impl.value.ValueTypeCopier;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Copies the instance fields of value-type elements to and from page buffers, in declaration
 * order (superclass fields first) and without padding. Primitive fields take their own size;
 * any other field must hold a value-type object, which is copied in place.
 */
public final class PageScope implements ValueTypeCopier
{
	/**
	 * Field layouts looked up so far, by class.
	 */
	private final Map<Class<?>, Field[]> layouts = new HashMap<Class<?>, Field[]>();

	/**
	 * Objects copied since the last clear; a value met twice would make the layout endless.
	 */
	private final Set<Object> visited = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

	public void writeValue(Object value, ByteBuffer stream)
	{
		enter(value);
		try
		{
			for (Field field : layoutOf(value.getClass()))
			{
				final Class<?> type = field.getType();
				if (type == byte.class) stream.put(field.getByte(value));
				else if (type == boolean.class) stream.put((byte) (field.getBoolean(value) ? 1 : 0));
				else if (type == short.class) stream.putShort(field.getShort(value));
				else if (type == char.class) stream.putChar(field.getChar(value));
				else if (type == int.class) stream.putInt(field.getInt(value));
				else if (type == float.class) stream.putFloat(field.getFloat(value));
				else if (type == long.class) stream.putLong(field.getLong(value));
				else if (type == double.class) stream.putDouble(field.getDouble(value));
				else writeValue(field.get(value), stream);
			}
		}
		catch (IllegalAccessException e)
		{
			throw new StorageClassException("Cannot access a field of " + value.getClass().getName());
		}
		finally
		{
			visited.remove(value);
		}
	}

	public void readValue(Object value, ByteBuffer stream)
	{
		enter(value);
		try
		{
			for (Field field : layoutOf(value.getClass()))
			{
				final Class<?> type = field.getType();
				if (type == byte.class) field.setByte(value, stream.get());
				else if (type == boolean.class) field.setBoolean(value, stream.get() != 0);
				else if (type == short.class) field.setShort(value, stream.getShort());
				else if (type == char.class) field.setChar(value, stream.getChar());
				else if (type == int.class) field.setInt(value, stream.getInt());
				else if (type == float.class) field.setFloat(value, stream.getFloat());
				else if (type == long.class) field.setLong(value, stream.getLong());
				else if (type == double.class) field.setDouble(value, stream.getDouble());
				else readValue(field.get(value), stream);
			}
		}
		catch (IllegalAccessException e)
		{
			throw new StorageClassException("Cannot access a field of " + value.getClass().getName());
		}
		finally
		{
			visited.remove(value);
		}
	}

	/**
	 * Forgets the objects met while copying, so no state passes on to the next page.
	 */
	public void clear()
	{
		visited.clear();
	}

	/**
	 * Drops the cached layouts along with the copy state.
	 */
	public void release()
	{
		visited.clear();
		layouts.clear();
	}

	private void enter(Object value)
	{
		if (value == null)
		{
			throw new StorageClassException("A value-type element or field is null.");
		}
		if (!visited.add(value))
		{
			throw new StorageClassException("Value type " + value.getClass().getName() + " contains itself.");
		}
	}

	private Field[] layoutOf(Class<?> clazz)
	{
		Field[] layout = layouts.get(clazz);
		if (layout == null)
		{
			final List<Field> fields = new ArrayList<Field>();
			collect(clazz, fields);
			layout = fields.toArray(new Field[0]);
			layouts.put(clazz, layout);
		}
		return layout;
	}

	private static void collect(Class<?> clazz, List<Field> fields)
	{
		if (clazz == null || clazz == Object.class)
		{
			return;
		}
		collect(clazz.getSuperclass(), fields);
		for (Field field : clazz.getDeclaredFields())
		{
			final int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic())
			{
				continue;
			}
			field.setAccessible(true);
			fields.add(field);
		}
	}
}
