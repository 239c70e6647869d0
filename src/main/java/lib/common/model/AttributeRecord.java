package lib.common.model;

/**
 * Adds one int, default 0, to what Grid2 holds.
 */
public class AttributeRecord extends Grid2 {
    private int value;

    public final void setValue(final int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    // The record's fields under the names its codec reads and writes them by: kind is the int
    // added here, size the count, offset the width and extra the height.

    public final int getKind() {
        return this.getValue();
    }

    public final void setKind(final int kind) {
        this.setValue(kind);
    }

    public final int getSize() {
        return this.getCount();
    }

    public final void setSize(final int size) {
        this.setCount(size);
    }

    public final short getOffset() {
        return this.getWidth();
    }

    public final void setOffset(final short offset) {
        this.setWidth(offset);
    }

    public final short getExtra() {
        return this.getHeight();
    }

    public final void setExtra(final short extra) {
        this.setHeight(extra);
    }
}
