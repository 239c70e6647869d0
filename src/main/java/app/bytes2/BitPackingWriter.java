/*
 * Holds three bytes with value semantics: copyTo writes all three into another instance, and
 * getNull, clone and get6 each return a fresh instance filled through copyTo. Equality compares
 * all three bytes, and hashCode XORs them, so equal objects hash alike.
 */
package app.bytes2;

import app.dex.util.access.ValueBase;

public class BitPackingWriter extends ValueBase<BitPackingWriter> implements Cloneable {
    private byte first;
    private byte third;
    private byte second;

    public final byte getFirst() {
        return this.first;
    }

    public final byte getThird() {
        return this.third;
    }

    public final byte getSecond() {
        return this.second;
    }

    public final void setFirst(byte value) {
        this.first = value;
    }

    public final void setThird(byte value) {
        this.third = value;
    }

    public final void setSecond(byte value) {
        this.second = value;
    }

    @Override
    public void accept(Object target) {
        // A target of another type makes the cast throw ClassCastException.
        this.copyTo((BitPackingWriter) target);
    }

    public void copyTo(BitPackingWriter dst) {
        dst.second = this.second;
        dst.third = this.third;
        dst.first = this.first;
    }

    @Override
    public int hashCode() {
        // Each byte is sign-extended to int before the XOR, so first -1 with the others 0 gives
        // -1; swapping values between fields leaves the hash unchanged.
        return this.first ^ this.third ^ this.second;
    }

    // Returns a new instance holding the same values
    public BitPackingWriter getNull() {
        BitPackingWriter bitPackingWriter = new BitPackingWriter();
        this.copyTo(bitPackingWriter);
        return bitPackingWriter;
    }

    @Override
    public Object clone() {
        return this.getNull();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // A null argument fails this instanceof test, so equals(null) returns false.
        if(!(o instanceof BitPackingWriter)) {
            return false;
        }

        BitPackingWriter other = (BitPackingWriter) o;
        return this.third == other.third && this.second == other.second && this.first == other.first;
    }

    @Override
    public Object get6() {
        return this.getNull();
    }
}
