/*
 * Checks that the first 8 bytes hold the signature and key constants, then reads a 4-byte length
 * at offset 8 and that many body bytes into a LayerIdDescriptor. matches only inspects the header,
 * while readImage seeks to its own starting point.
 */
package lib.common.internal.descriptors;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import lib.common.geometry.OffsetStream;
import lib.common.resources.LayerIdDescriptor;
import psd.header.ImageResource;
import psd.header.RecordFilter;

/**
 * Handles 'lyid' resource parsing
 */
public class ChunkParser implements RecordFilter {


    public ChunkParser() {
    }


    @Override
    public final boolean matches(OffsetStream inputStream, int pass) {
        byte[] buffer = new byte[8];
        final int read = inputStream.read(buffer);
        // A short read returns false before either integer is read.
        return read == 8 && ByteCodec.readInt(buffer, 0) == 0x3842494D && 0x6C796964 == ByteCodec.readInt(buffer, 4);
    }


    @Override
    public final ImageResource readImage(OffsetStream inputStream, int pass) {
        inputStream.seek(8, 0);
        byte[] temp = PsdIo.readBytes(inputStream, 4);
        int dataLength = ByteCodec.readInt(temp, 0);

        byte[] buffer = PsdIo.readBytes(inputStream, dataLength);
        return new LayerIdDescriptor(buffer);
    }
}
