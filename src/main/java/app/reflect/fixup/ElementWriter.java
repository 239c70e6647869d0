/*
 * Records named, typed values for one serialized type and reads them back. putValue stores each
 * descriptor both in a hash table for lookup by name and in a list that keeps insertion order for
 * elementIterator.
 */
package app.reflect.fixup;

import app.arrays.dynamic.Blending;
import app.arrays.dynamic.ObjectTypes;
import app.arrays.dynamic.RuntimeType;
import app.collections2.HashTable;
import app.collections2.ObjectList;
import app.exceptions.ArgumentNullException;
import serialization.SerializationException;
import app.dex.util.access.TypeUtil;

public final class ElementWriter {

	public ElementWriter(RuntimeType type, ObjectSurrogate conv) {
		if(type == null) {
			throw new ArgumentNullException("type", "Null argument");
		}
		if(conv == null) {
			throw new ArgumentNullException("converter", "Null argument");
		}
		converter = conv;
		// name holds the module name of the type, not the type's own name; the full type name goes
		// to typeName.
		name = type.getModule().getName();
		typeName = type.getFullName();
	}

	public final void putFloat(String name, float value) {
		putValue(name, value, TypeUtil.typeOf(float.class));
	}

	public final Object get(String name, RuntimeType type) {
		if(name == null) {
			throw new ArgumentNullException("name is null.");
		}
		if(type == null) {
			throw new ArgumentNullException("type");
		}
		// A missing name is an error here, not a null result.
		if(!elementMap.containsKey(name)) {
			throw new SerializationException(
					Blending.concatAll(
							"No element named ", name, 
							" could be found.")
					);
		}
		FixupDescriptor x = (FixupDescriptor)elementMap.lookup(name);
		// values not already of the requested type go through the converter
		if(x.getObject() == null || type.isInstance(x.getObject())) {
			return x.getObject();
		}
		return converter.getObjectData(x.getObject(), type);
	}

	public final int size() {
		return elementMap.size();
	}

	public final String getName() {
		return name;
	}

	public final void putLong(String key, long value) {
		putValue(key, value, TypeUtil.typeOf(long.class));
	}

	public final void putInt(String key, int value) {
		putValue(key, value, TypeUtil.typeOf(int.class));
	}

	public final void putBoolean(String key, boolean value) {
		putValue(key, value, TypeUtil.typeOf(boolean.class));
	}

	public final ElementCursor elementIterator() {
		return new ElementCursor(elementList);
	}

	public final String getString(String key) {
		Object value = get(key, TypeUtil.typeOf(String.class));
		// A non-null value is turned into text through the converter's getTypeName; a null stored
		// value yields null, and a missing key still throws from get.
		return value == null ? null : converter.getTypeName(value);
	}

	public final void putValue(String key, Object value, RuntimeType type) {
		if(key == null) {
			throw new ArgumentNullException("name is null");
		}
		if(type == null) {
			throw new ArgumentNullException("type is null");
		}
		// Duplicate names are rejected, so each key appears at most once in both the map and the
		// list.
		if(elementMap.containsKey(key)) {
			throw new SerializationException("Value has been serialized already.");
		}
		FixupDescriptor x = new FixupDescriptor(key, type, value);
		// The map and the list each receive the result of a separate copy call rather than sharing
		// x.
		elementMap.add(key, x.copy());
		elementList.add(x.copy());
	}

	public final void putObject(String name, Object value) {
		// A null value has no runtime class to inspect, so it is recorded with the Object type;
		// otherwise its own class is used.
		putValue(name, value, 
				value == null ? TypeUtil.typeOf(Object.class) : ObjectTypes.classOf(value));
	}

	public final String getTypeName() {
		return typeName;
	}

	private HashTable elementMap = new HashTable();
	private ObjectList elementList = new ObjectList();
	private ObjectSurrogate converter;
	private String name, typeName;
}
