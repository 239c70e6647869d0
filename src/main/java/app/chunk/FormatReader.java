/*
 * Shared helpers for readers that recognize and parse a stream item made of a length-prefixed key,
 * a four-byte type code and a payload. isValidHeader skips the key and readSignature reads the
 * type code, so subclasses call them in that order in matches, which consumes bytes from the
 * stream; openChecked reads the key and verifies the code before a subclass parses the payload in
 * resolve.
 */
package app.chunk;

import lib.common.resources.ClassIdentifier;
import lib.common.resources.CurveSource;
import app.errors.BaseError;
import lib.common.geometry.OffsetStream;
import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.SystemStrings;

public abstract class FormatReader implements CurveSource {

    /**
     * Reads the key, then the next four bytes, and throws BaseError naming the given type when
     * they differ from expected.
     */
    static ClassIdentifier openChecked(OffsetStream stream, RuntimeType type, int expected) {
        ClassIdentifier val = new ClassIdentifier(PsdIo.readByteArrayWithLength(stream));
        if (ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0) != expected) {
            throw new BaseError(
                    SystemStrings.concatAll("The OSType key does not correspond to the specified ", type.getName()));
        }
        return val;
    }

    static int readSignature(OffsetStream stream) {
        byte[] buf = new byte[4];
        // A short read yields 0 rather than a partial code.
        return stream.read(buf) == 4 ? ByteCodec.readInt(buf, 0) : 0;
    }

    static boolean isValidHeader(OffsetStream stream) {
        byte[] buf = new byte[4];
        int res = stream.read(buf);
        if (res != 4)
            return false;
        res = ByteCodec.readInt(buf, 0);
        // a zero length means a four-byte key follows instead of a string
        if (res == 0)
            return stream.read(buf) == 4;
        // A key length running past the end of the stream means this cannot be a valid item.
        if (stream.getPosition() + res > stream.getLength())
            return false;
        long pos = stream.getPosition();
        // Comparing with pos + res confirms the skip landed exactly past the key.
        return stream.seek(res, 1) == pos + res;
    }
}
