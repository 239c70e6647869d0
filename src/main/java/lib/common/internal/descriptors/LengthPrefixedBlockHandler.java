/*
 * Reads a length-prefixed block into a ResourceGroup. matches checks the eight-byte header, and
 * readImage then seeks to offset 8, reads a four-byte length, rejects negative values and copies
 * that many bytes.
 */
package lib.common.internal.descriptors;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import psd.header.RecordFilter;
import app.codec.rowdecoder.PsdIo;
import app.errors.BaseError;
import lib.common.resources.ResourceGroup;

public class LengthPrefixedBlockHandler implements RecordFilter {
    // "8BIM" signature followed by the "shmd" key
    @Override
    public final boolean matches(OffsetStream offsetStream, int i) {
        byte[] header = new byte[8];
        return offsetStream.read(header) == 8 && ByteCodec.readInt(header, 0) == 943868237 && 1936223588 == ByteCodec.readInt(header, 4);
    }

    @Override
    public final ImageResource readImage(OffsetStream offsetStream, int i) {
        offsetStream.seek(8L, 0);
        int readInt = ByteCodec.readInt(PsdIo.readBytes(offsetStream, 4L), 0);
        if (readInt < 0) {
            throw new BaseError("Invalid block length: " + readInt);
        }
        // The payload start is recorded so the stream can be placed relative to it after the copy.
        long position = offsetStream.getPosition();
        byte[] readBytes = PsdIo.readBytes(offsetStream, readInt);
        // The stream is rewound to the payload start before the ResourceGroup is built.
        offsetStream.seek(position, 0);
        ResourceGroup resourceGroup = new ResourceGroup(readBytes);
        // It is then moved just past the bytes returned; for example, a start of 12 and 20 bytes
        // leaves it at 32.
        offsetStream.seek(position + ((long) readBytes.length), 0);
        return resourceGroup;
    }
}
