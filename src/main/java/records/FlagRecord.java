/*
 * Reads a boolean from the 16-bit value at offset 2 and writes it back as a 26-byte record with 8
 * at index 1.
 */
package records;

import app.arrays.dynamic.Converter;
import app.buffer.view.ByteCodec;

public final class FlagRecord extends Record {
    private boolean flag;

    public FlagRecord(byte[] data) {
        flag = Converter.toBooleanFromInt16(ByteCodec.readShort(data, 2));
        bytes = data;
    }

    @Override
    public final byte[] toBytes() {
        byte[] b = new byte[26];
        b[1] = (byte)8;
        // The flag goes only in byte 3, the second byte of the field read from offset 2; all other
        // bytes stay zero.
        b[3] = (flag) ? (byte)1 : (byte)0;
        return b;
    }
}
