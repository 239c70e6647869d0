package lib.common.data;

import lib.common.geometry.IntRectangle;

/**
 * Count is stored separately from items and does not track its length.
 */
public final class Sequence extends Primitive {
    private IntRectangle[] items;
    private int count;

    public final void setItems(IntRectangle[] value) {
        items = value;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final int getCount() {
        return count;
    }
}
