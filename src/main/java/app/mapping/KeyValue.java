package app.mapping;

import app.arrays.dynamic.Blending;
import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import flags.Marker;

@Marker
public class KeyValue<TKey, TValue> extends ValueBase<KeyValue> {

    static {
        // Runs once, when KeyValue is first initialized, so registration happens before any
        // instance exists.
        TypeUtil.registerFactory(KeyValue.class, new EntryFactory());
    }

    private Object key;
    private Object value;

    public KeyValue() {
        super();
    }

    /**
     * Creates a new instance.
     * @param key_param the key
     * @param value_param the value
     */
    public KeyValue(Object key_param, Object value_param) {
        super();
        this.key = key_param;
        this.value = value_param;
    }

    @Override
    public boolean equals(Object other) {
        // A null argument is rejected before the identity and type checks.
        if (ObjectChecks.isSame(null, other)) {
            return false;
        }
        if (ObjectChecks.isSame(this, other)) {
            return true;
        }
        if (!(other instanceof KeyValue)) {
            return false;
        }
        KeyValue that = (KeyValue) other;
        return ObjectChecks.isEqual(that.key, this.key) && ObjectChecks.isEqual(that.value, this.value);
    }

    /**
     * Returns the key.
     * @return the key
     * @see #getValue()
     */
    @SuppressWarnings("unchecked")
    public final TKey getKey() {
        return (TKey) key;
    }

    /**
     * Returns the value.
     * @return the value
     * @see #getKey()
     */
    @SuppressWarnings("unchecked")
    public final TValue getValue() {
        return (TValue) value;
    }

    @Override
    public int hashCode() {
        // A null key or value counts as 0. For example, key hash 2 and value hash 5 give 2*31+5 =
        // 67.
        return ((key != null ? key.hashCode() : 0) * 31) + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        // A null key or value prints as nothing, as in "[a, ]".
        return Blending.concatAll(new String[] {"[", (key != null ? key.toString() : ""), ", ",
                (value != null ? value.toString() : ""), "]"});
    }

    @Override
    public void accept(Object other) {
        // Copies this entry into the argument, not the reverse. Any argument that is not a
        // KeyValue throws ClassCastException.
        copyInto((KeyValue) other);
    }

    /**
     * A copy of this entry; see ValueSource.
     */
    @Override
    public Object get() {
        return copyValue();
    }

    public Object copyValue() {
        // Shallow copy: the new entry shares the same key and value objects.
        return duplicate();
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    /**
     * Duplicates this instance.
     * @return the duplicated instance
     * @see #copyInto(KeyValue)
     */
    public final KeyValue duplicate() {
        KeyValue r = new KeyValue();
        copyInto(r);
        return r;
    }

    /**
     * Copies this instance to another instance.
     * @param other the other instance
     * @see #duplicate()
     */
    public final void copyInto(KeyValue other) {
        // Overwrites both fields of the target. A null target throws NullPointerException.
        other.key = key;
        other.value = value;
    }
}
