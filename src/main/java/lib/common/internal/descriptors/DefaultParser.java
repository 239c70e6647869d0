/*
 * Recognises one resource key by its 8-byte header and hands the actual reading to
 * LayerFileParser, which the constructor sets up with the value 16.
 */
package lib.common.internal.descriptors;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import psd.header.RecordFilter;

/**
 * Handles 'Lr16' resource parsing
 */
public class DefaultParser extends LayerFileParser implements RecordFilter {


    public DefaultParser() {
        super(16);
    }


    @Override
    public boolean matches(OffsetStream inputStream, int pass) {
        byte[] buffer = new byte[8];
        final int read = inputStream.read(buffer);
        return read == 8 && ByteCodec.readInt(buffer, 0) == 0x3842494D && 0x4C723136 == ByteCodec.readInt(buffer, 4);
    }


    @Override
    public ImageResource readImage(OffsetStream inputStream, int pass) {
        // Nothing is added here, so the inherited reader does all the parsing.
        return super.readImage(inputStream, pass);
    }
}
