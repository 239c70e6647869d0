/*
 * Holds settings in a hash table that uses culture-aware hashing and comparison. A store can be
 * copied from another store, and values are read back as longs with a wildcard fallback.
 */
package settings;

import app.collections2.CultureComparer;
import app.collections2.CultureHasher;
import app.collections2.HashTable;
import app.collections2.SizedCollection;
import app.dex.util.access.TypeUtil;

public class SettingsStore {
	
	private HashTable settings = new HashTable(CultureHasher.getInstance(), CultureComparer.getInstance());
	
	/**
	 * An argument that is null or not a SettingsStore yields an empty store; otherwise every entry
	 * is copied across.
	 */
	public SettingsStore(Object obj) {
		if (obj != null && TypeUtil.isInstance(obj, SettingsStore.class)) {
			SettingsStore that = (SettingsStore)obj;
			for (String key : (SizedCollection<String>)that.settings.keySet()) {
				this.settings.replace(key, that.settings.get(key));
			}
		}
	}
	
	// Falls back to the "*" entry when the key has no value of its own.
	public long getLong(String key) {
		Object tmp = settings.get(key);
		if (tmp == null) tmp = settings.get("*");
		// When neither the key nor "*" has a value, the result comes from TypeUtil.convert
		// instead.
		if (tmp == null) {
			return TypeUtil.convert(2, 9);
		}
		return TypeUtil.cast(tmp, long.class);
	}

}
