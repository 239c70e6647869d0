package app.compress.huffman;

import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.ValueBase;

/**
 * One token of a run-length coded list of code lengths: a length 0..15, or the repeat codes 16
 * (repeat the previous length), 17 and 18 (runs of zeros) with their extra bits.
 */
public class SymbolCode extends ValueBase<SymbolCode> {
    byte symbol;
    byte extra;

    /**
     * The code length or repeat code; callers mask with 0xff.
     */
    public final byte symbol() {
        return this.symbol;
    }

    /**
     * Extra bits of a repeat code; 0 for plain lengths.
     */
    public final byte extra() {
        return this.extra;
    }

    final void set(int symbol, int extra) {
        this.symbol = (byte) symbol;
        this.extra = (byte) extra;
    }

    @Override
    public void accept(Object o) {
        this.copyTo((SymbolCode) o);
    }

    @Override
    public boolean equals(Object o) {
        if (ObjectChecks.isSame(null, o)) return false;
        if (ObjectChecks.isSame(this, o)) return true;
        if (!(o instanceof SymbolCode)) return false;
        SymbolCode other = (SymbolCode) o;
        return other.symbol == this.symbol && other.extra == this.extra;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Returns a new instance, never this.
     */
    @Override
    public Object get() {
        SymbolCode copy = new SymbolCode();
        this.copyTo(copy);
        return copy;
    }

    public void copyTo(SymbolCode other) {
        other.symbol = this.symbol;
        other.extra = this.extra;
    }
}
