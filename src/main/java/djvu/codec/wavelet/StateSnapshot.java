/*
 * Mutable value holder of four fields with value semantics: equals and hashCode cover every field,
 * copy and copyTo duplicate it, and accept and get adapt it to ValueBase.
 */
package djvu.codec.wavelet;

import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.ValueBase;

public class StateSnapshot extends ValueBase<StateSnapshot> {
    public String message;
    public int count;
    public int status;
    public int value;

    @Override
    public void accept(Object other) {
        // Copies this snapshot into the argument, not the reverse; an argument that is not a
        // StateSnapshot throws ClassCastException.
        copyTo((StateSnapshot) other);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectChecks.isSame(null, obj)) return false;
        if (ObjectChecks.isSame(this, obj)) return true;
        if (!(obj instanceof StateSnapshot)) return false;
        StateSnapshot other = (StateSnapshot) obj;
        // Equality covers all four fields, with message compared through ObjectChecks.isEqual.
        return other.value == value && ObjectChecks.isEqual(other.message, message) && other.status == status && other.count == count;
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal snapshots hash alike; for message null,
        // count 1, status 2 and value 3 the result is 31 * (31 * 1 + 2) + 3 = 1026.
        return 31 * (31 * (31 * (message == null ? 0 : message.hashCode()) + count) + status) + value;
    }

    @Override
    public Object get() {
        // Returns a new copy, so changing the result leaves this snapshot's fields unchanged.
        return copy();
    }

    public StateSnapshot copy() {
        StateSnapshot stateSnapshot = new StateSnapshot();
        copyTo(stateSnapshot);
        return stateSnapshot;
    }

    /**
     * message is shared by reference, while the three ints are copied by value.
     */
    public void copyTo(StateSnapshot target) {
        target.value = this.value;
        target.message = this.message;
        target.status = this.status;
        target.count = this.count;
    }
}
