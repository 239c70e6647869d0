/*
 * Owns a byte array of a fixed size, filled with zeros on construction, that callers read and
 * write directly through data.
 */
package io.coding;

public final class ByteBuffer2 {

    private int size;
    public byte[] data;

    public ByteBuffer2(int size) {
        this.size = size;
        data = new byte[size];
        clearData();
    }

    private void clearData() {
        for (int i = 0; i < size; i++)
            data[i] = 0;
    }

    public final void writeShifted(int index, int data1, int data2) {
        // Only data1 is stored, shifted left one bit and cut to a byte, so 0x81 becomes 0x02.
        data[index] = (byte) (data1 << 1);
    }
}
