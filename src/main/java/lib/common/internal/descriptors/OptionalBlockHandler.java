/*
 * Reads one generic tagged block at the current stream position into a TypedBytesDescriptor. It
 * never selects by header, because matches returns false. readImage reads a signature, a key, a
 * length whose width depends on the signature, then the payload. An unknown signature restores the
 * position and yields null, so callers must handle null.
 */
package lib.common.internal.descriptors;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import psd.header.RecordFilter;
import app.codec.rowdecoder.PsdIo;
import app.errors.BaseError;
import lib.common.resources.TypedBytesDescriptor;

public class OptionalBlockHandler implements RecordFilter {
    @Override
    public final boolean matches(OffsetStream offsetStream, int i) {
        // Every input is rejected here, so this filter is reached only by calling readImage
        // directly.
        return false;
    }

    @Override
    public final ImageResource readImage(OffsetStream offsetStream, int i) {
        long position = offsetStream.getPosition();
        int readInt = ByteCodec.readInt(PsdIo.readBytes(offsetStream, 4L), 0);
        // Accept only the "8BIM" and "8B64" signatures; otherwise rewind
        if (readInt != 943868237 && readInt != 943863348) {
            offsetStream.seek(position, 0);
            // Rewinding undoes the four-byte signature read, leaving the stream where the caller
            // found it.
            return null;
        }
        // The second int is the key, stored with the signature in the descriptor.
        int readInt2 = ByteCodec.readInt(PsdIo.readBytes(offsetStream, 4L), 0);
        TypedBytesDescriptor typedBytesDescriptor = new TypedBytesDescriptor(readInt, readInt2);
        // "8B64" blocks carry an 8-byte length, others a 4-byte length
        long length = readInt == 943863348 ? ByteCodec.readLong(PsdIo.readBytes(offsetStream, 8L), 0) : ByteCodec.readInt(PsdIo.readBytes(offsetStream, 4L), 0);
        // The payload is read into one byte array, so the length must fit in an int; an 8-byte
        // length of 3000000000 throws. For the 4-byte path only the negative check can fail.
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new BaseError("Invalid block length: " + length);
        }
        // After the range check the int cast cannot truncate.
        typedBytesDescriptor.setPayload(PsdIo.readBytes(offsetStream, (int) length));
        return typedBytesDescriptor;
    }
}
