package lib.pdf.engine.runtime.system.core.collections;

import app.array.Producer;

import java.util.HashMap;

/**
 * Map from names to producers, hashed on the name. A missing name gives null rather than an error.
 */
public class HashDictionary {
    private final HashMap<String, Producer> entries = new HashMap<String, Producer>();

    public boolean containsKey(String key) {
        return this.entries.containsKey(key);
    }

    /**
     * Adds the entry, or replaces the producer already stored under the name.
     */
    public void put(String key, Producer value) {
        this.entries.put(key, value);
    }

    public Producer getOrNull(String key) {
        return this.entries.get(key);
    }
}
