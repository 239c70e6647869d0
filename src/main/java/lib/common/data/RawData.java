/*
 * Payload subtype holding one byte array, stored and returned as the same array object.
 */
package lib.common.data;

public final class RawData extends Payload {
    private byte[] data;

    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] byArray) {
        this.data = byArray;
    }
}
