/*
 * Reads one box header and hands the body to a subclass. readBox must start at the length field,
 * as BoxFactory leaves the stream, and consumes the 4-byte length into boxLength. Each subclass's
 * parseBody then calls readBoxLength, which skips the 4-byte type, resolves extended or to-end
 * lengths and returns how many body bytes follow.
 */
package codec.jpeg2000;

import app.arrays.dynamic.SystemStrings;
import app.box.AbstractBox;
import app.buffer.view.ByteCodec;
import app.errors.FormatError;
import app.io.streams.AsyncStream;

public abstract class BoxReader {
    static int readBoxType(final AsyncStream s) {
        // skip length
        s.seek(4, 1);

        final byte[] bytes = new byte[4];
        if (bytes.length != s.read(bytes, 0, 4)) {
            throw new FormatError(
                    SystemStrings.formatString("Failed to read {0} bytes from JPEG2000 file stream",
                            bytes.length));
        }

        return ByteCodec.readInt(bytes, 0);
    }

    protected static long readBoxLength(final AsyncStream s, final long[] boxLength) {
        // skip 4 bytes
        s.seek(4, 1);
        int offset = 8;

        // Length 1 means an 8-byte length follows the type, making a 16-byte header: a stored 24
        // gives 24 - 16 = 8 body bytes. Length 0 means the box runs to the end of the stream;
        // adding the 8 header bytes makes the subtraction below yield exactly the bytes left.
        if (boxLength[0] == 1) {
            final byte[] bytes = new byte[8];
            if (bytes.length != s.read(bytes, 0, 8)) {
                throw new FormatError(SystemStrings.formatString(
                        "Failed to read {0} bytes from JPEG2000 file stream", bytes.length));
            }

            boxLength[0] = ByteCodec.readLong(bytes, 0);
            offset += 8;
        } else if (boxLength[0] == 0) {
            boxLength[0] = s.getLength() - s.getPosition() + 8;
        }

        final long dataLength = boxLength[0] - offset;
        final long available = s.getLength() - s.getPosition();
        // Rejects lengths shorter than the header, longer than what remains or too large for one
        // array, since subclasses allocate the body as an int-sized array.
        if (dataLength < 0 || dataLength > available || dataLength > Integer.MAX_VALUE) {
            throw new FormatError(SystemStrings.formatString(
                    "Invalid box length {0} in JPEG2000 file stream", boxLength[0]));
        }

        return dataLength;
    }

    long boxLength;

    protected abstract AbstractBox parseBody(AsyncStream s);

    public AbstractBox readBox(final AsyncStream s) {
        final byte[] lengthBytes = new byte[4];
        if (lengthBytes.length != s.read(lengthBytes, 0, lengthBytes.length)) {
            throw new FormatError(SystemStrings.formatString(
                    "Failed to read {0} bytes from JPEG2000 file stream", lengthBytes.length));
        }

        // The mask keeps the value within 0..4294967295 as a long.
        this.boxLength = ByteCodec.readUnsignedInt(lengthBytes, 0) & 0xFFFFFFFFL;
        return this.parseBody(s);
    }
}
