package app.model.binding;

import app.dex.util.access.TypeUtil;
import app.mapping.IntMap;

public abstract class Model extends Observable2 {

    private IntMap<String, Object> values;

    /**
     * The base model class.
     */
    protected Model() {
        values = new IntMap<>();
    }

    /**
     * The base model class.
     * @param map A dictionary containing values.
     */
    protected Model(IntMap<String, Object> map) {
        // Keeps the given map itself; later changes to it show in this model.
        values = map;
    }

    /**
     * Sets the value for the specified key and fires a change notification.
     * @param key The key.
     * @param value The value.
     */
    protected final void putValue(String key, Object value) {
        if (values.containsKey(key)) {
            values.replace(key, value);
        } else {
            values.put(key, value);
        }
        // Fires after every write, even if the value is unchanged.
        fireChange();
    }

    /**
     * Gets all values.
     * @return The underlying dictionary containing the values.
     */
    public final IntMap<String, Object> getValues() {
        return values;
    }

    /**
     * Gets the value for the specified key, storing a new instance of the given class first if the key is missing.
     */
    protected final <T> T getOrCreate(Class<T> clazz, String key) {
        // Only a missing key gets a new instance, and no change notification fires; a key holding
        // null returns null.
        if (!values.containsKey(key)) {
            Object instance = TypeUtil.newInstance(clazz);
            values.put(key, instance);
        }
        return (T) values.get(key);
    }
}
