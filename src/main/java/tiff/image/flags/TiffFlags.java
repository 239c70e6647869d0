package tiff.image.flags;

/**
 * Plain mutable holder. Setters store values as given, with no range or null checks. The label
 * stays null until set, the index defaults to 0 and every flag defaults to false.
 */
public final class TiffFlags {

    private boolean locked;

    private String label;

    private int index;

    private boolean hidden;

    private boolean selected;

    /**
     * Gets the selected state.
     *
     * @returns true if selected; otherwise, false.
     */
    public final boolean isSelected() {
        return this.selected;
    }

    /**
     * Gets a value indicating whether this entry is locked.
     *
     * @returns true if locked; otherwise, false.
     */
    public final boolean getLocked() {
        return locked;
    }

    /**
     * Gets the index of this entry.
     *
     * @returns int.
     */
    public final int getIndex() {
        return index;
    }

    /**
     * Gets the label.
     *
     * @returns string.
     */
    public final String getLabel() {
        return label;
    }

    /**
     * Specifies if this entry is hidden.
     *
     * @param value {@code boolean}.
     */
    public final void setHidden(boolean value) {
        hidden = value;
    }

    /**
     * Specifies if this entry is locked.
     *
     * @param value {@code boolean}.
     */
    public final void setLocked(boolean value) {
        locked = value;
    }

    /**
     * Specifies the index of this entry.
     *
     * @param value {@code int}.
     */
    public final void setIndex(int value) {
        index = value;
    }

    /**
     * Specifies the label.
     *
     * @param value {@code String}.
     */
    public final void setLabel(String value) {
        label = value;
    }

    /**
     * Gets a value indicating whether this entry is hidden.
     *
     * @returns {@code true} if hidden; otherwise, {@code false}.
     */
    public final boolean isHidden() {
        return hidden;
    }

    /**
     * Specifies whether or not the entry is selected.
     *
     * @param value {@code boolean}.
     */
    public final void setSelected(boolean value) {
        selected = value;
    }
}
