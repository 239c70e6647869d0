package app.forms.widget;

/**
 * Holds an index value.
 */
public final class IndexHolder extends FormFieldBase {
    
    /** The index. */
    private int index;

    /** Counter, initially zero. */
    private int counter = 0;
 
    /**
     * Constructor.
     * @param value the index.
     */
    public IndexHolder(final int value) {
        // The value is stored as given, with no range check.
        this.index = value;
    }

    /** Gets the index.
     * @return the index.
     */
    public final int getIndex() {
        return this.index;
    }

}
