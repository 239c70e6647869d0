package font.maps;

import app.mapping.IntMap;

/** 
Map that returns a default value for missing keys. When a key already exists, its associated value is updated for the existing key. 

@typeparam TKey Type of object used as key.
@typeparam T Type of object stored as the value.
*/
public class DefaultMap<TKey, T>
{
private IntMap<TKey, T> table;
private Object defaultValue;

public DefaultMap() {
	super();
	table = new IntMap<>();
	}

public DefaultMap(Object defaultValue) {
	super();
	this.table = new IntMap<>();
	this.defaultValue = defaultValue;
	}

/** <param name="key">A unique key.</param> <param name="value">An object associated with the key.</param>
*/
public void put(Object key, Object value) {
	if (table.containsKey(key)) {
		table.replace((TKey)key, (T)value);
		}
	else {
		table.insert((TKey)key, (T)value);
		}
	}

public int size() {
	return table.size();
	}

/** 
Returns the value stored for the key, or the default value if the key is missing.
*/
public T get(Object key) {
	if (table.containsKey(key)) {
		return table.lookup((TKey)key);
		}
	return (T)defaultValue;
	}

public boolean containsKey(Object key) {
	return table.containsKey(key);
	}

/** 
Tells whether a value is stored for the key, as the style maps ask it.
*/
public boolean hasKey(Object key) {
	return containsKey(key);
	}

} /* class DefaultMap<TKey, T> */
