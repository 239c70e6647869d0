package app.geometry.core;

/**
 * A slot that block readers fill with the value they read.
 */
public class Holder<T> {
    private T value;

    public Holder() {
    }

    public T getValue() {
        return this.value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * Whether a reader has filled the slot.
     */
    public boolean isSet() {
        return this.value != null;
    }

    /**
     * The held value, or null when there is no holder.
     */
    public static <T> T unwrap(Holder<T> holder) {
        return holder == null ? null : holder.getValue();
    }
}
