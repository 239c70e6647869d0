/*
 * Recognises a resource by its signature and key constants and keeps its body uninterpreted.
 * readImage reads the 4-byte length at offset 8 and then that many bytes into a RawChunk.
 */
package lib.common.internal.descriptors;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import lib.common.geometry.OffsetStream;
import lib.common.resources.RawChunk;
import psd.header.ImageResource;
import psd.header.RecordFilter;

/**
 * Handles 'Txt2' resource parsing, keeping the raw data
 */
public class RawParser implements RecordFilter {


    public RawParser() {
    }

    @Override
    public boolean matches(OffsetStream inputStream, int pass) {
        byte[] buffer = new byte[8];
        final int read = inputStream.read(buffer);
        return read == 8 && ByteCodec.readInt(buffer, 0) == 0x3842494D && 0x54787432 == ByteCodec.readInt(buffer, 4);
    }


    @Override
    public ImageResource readImage(OffsetStream inputStream, int pass) {
        // Seeking to offset 8 instead of reading on means readImage does not depend on how far
        // matches advanced the stream.
        inputStream.seek(8, 0);
        byte[] temp = PsdIo.readBytes(inputStream, 4);
        int dataLength = ByteCodec.readInt(temp, 0);

        byte[] buffer = PsdIo.readBytes(inputStream, dataLength);
        RawChunk resourceItem = new RawChunk();
        resourceItem.setData(buffer);
        return resourceItem;
    }
}
