/*
 * Decodes a section divider resource into a BlendModeKey whose optional fields depend on the
 * declared body length.
 */
package lib.common.internal.descriptors;

import app.arrays.dynamic.SystemStrings;
import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.errors.BaseError;
import lib.common.resources.BlendModeKey;
import lib.common.geometry.OffsetStream;
import encoding.charset.CodePage;
import psd.header.ImageResource;
import psd.header.RecordFilter;

/**
 * Handles section divider ('lsct') resource parsing
 */
public class SectionParser implements RecordFilter {


    public SectionParser() {
    }


    @Override
    public boolean matches(OffsetStream inputStream, int pass) {
        byte[] buffer = new byte[8];
        final int read = inputStream.read(buffer);
        return read == 8 && ByteCodec.readInt(buffer, 0) == 0x3842494D && 0x6C736374 == ByteCodec.readInt(buffer, 4);
    }


    @Override
    public ImageResource readImage(OffsetStream inputStream, int pass) {
        inputStream.seek(8, 0);
        byte[] temp = PsdIo.readBytes(inputStream, 4);
        int dataLength = ByteCodec.readInt(temp, 0);

        byte[] buffer = PsdIo.readBytes(inputStream, dataLength);

        // The first int is always read. A length of 4 yields only this value, 12 adds the key, and
        // 16 adds the secondary value.
        BlendModeKey modeKey = new BlendModeKey();
        modeKey.setBlendValue(ByteCodec.readInt(buffer, 0));
        if (dataLength >= 12) {
            int signature = ByteCodec.readInt(buffer, 4);
            // From 12 bytes on, offset 4 must hold the signature constant or a BaseError is
            // thrown.
            if (signature != 0x3842494D)
                throw new BaseError("Invalid section divider signature.");
            byte[] keyData = new byte[4];
            System.arraycopy(buffer, 8, keyData, 0, 4);
            String keyStr = SystemStrings.EMPTY;
            // Bytes 8 to 11 are decoded as ASCII to form the key string.
            modeKey.setKey(CodePage.getASCII().decodeToString(keyData, 0, 4));
            if (dataLength >= 16) modeKey.setSecondaryValue(ByteCodec.readInt(buffer, 12));
        }
        return modeKey;
    }
}
