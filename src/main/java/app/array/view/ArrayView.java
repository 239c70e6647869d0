package app.array.view;

import java.lang.reflect.Array;

public abstract class ArrayView {

    public final int offset;
    public final int length;

    protected ArrayView(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }

    public abstract ArrayView take(int n);

    public abstract ArrayView drop(int n);

    public abstract Object getArray();

    public abstract Object getElements();

    /**
     * True only when this view starts at index 0 and covers every element of the array getArray
     * returns.
     */
    public final boolean isWhole() {
        return offset == 0 && length == Array.getLength(getArray());
    }

    /**
     * Whether the array itself can stand for this view, as isWhole tells; a partial view has to be
     * copied out.
     */
    public final boolean isPooled() {
        return isWhole();
    }

    public final boolean isShared() {
        return isWhole();
    }
}
