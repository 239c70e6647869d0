/*
 * A pair of short values whose clone and duplicate both return a new pair with the same fields,
 * compared by value.
 */
package io.coding;

import app.array.TypeHelper;
import app.collect.ItemSet;

public class ShortPair extends ItemSet<ShortPair> {
    public short first, second;

    private void copyFieldsTo(ShortPair other) {
        other.first = first;
        other.second = second;
    }

    private ShortPair copy() {
        ShortPair other = new ShortPair();
        copyFieldsTo(other);
        return other;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        // Null is never equal. Any other ShortPair is equal when both fields match.
        if (TypeHelper.referenceEquals(null, obj))
            return false;
        if (TypeHelper.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof ShortPair))
            return false;
        ShortPair other = (ShortPair) obj;
        return other.first == first && other.second == second;
    }

    @Override
    public Object duplicate() {
        return copy();
    }
}
