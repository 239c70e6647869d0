/*
 * Wraps a record whose type code at offset 0 is 0 (empty) or 3; any other code throws StateError.
 */
package records;

import app.buffer.view.ByteCodec;
import app.errors.StateError;

public class LengthRecord extends Record {
    private boolean empty;

    public LengthRecord(byte[] data) {
        bytes = data;
        short id = ByteCodec.readShort(data, 0);

        if (id == 0) {
            empty = true;
        } else if (id == 3) {
            empty = false;
        } else {
            throw new StateError("Incorrect data for LengthRecord creation");
        }
    }

    @Override
    public final byte[] toBytes() {
        byte[] b = new byte[26];
        b[1] = empty ? (byte)0 : (byte)3;
        // Copies bytes 2 through 25 unchanged from the original, so data needs at least 26 bytes
        // or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(bytes, 2, b, 2, 24);

        return b;
    }
}
