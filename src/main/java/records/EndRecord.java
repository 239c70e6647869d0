/*
 * Emits a 26-byte record whose byte at index 1 is 6 and all others zero.
 */
package records;

public final class EndRecord extends Record {

    @Override
    public final byte[] toBytes() {
        byte[] b = new byte[26];
        b[1] = (byte)6;
        return b;
    }
}
