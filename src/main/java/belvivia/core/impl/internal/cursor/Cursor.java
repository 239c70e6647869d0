/*
 * Mutable holder for an owning TypedValue plus an index and a length. The setters do no checks.
 * Until they are set, the owner is null and both ints are zero.
 */
package belvivia.core.impl.internal.cursor;

import com.selnorex.engine.internal.values.TypedValue;

public final class Cursor {
    private TypedValue owner;
    private int index;
    private int length;

    public final int getLength() {
        return length;
    }

    public final int getIndex() {
        return index;
    }

    public final void setOwner(TypedValue owner) {
        this.owner = owner;
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final TypedValue getOwner() {
        return owner;
    }

    public final void setIndex(int index) {
        this.index = index;
    }
}
