/*
 * Recognizes and parses an item tagged 'tdta' into a ByteArrayTag. resolve reads the key and
 * checks the type code, reads a four-byte length, then copies that many raw bytes as the tag's
 * data.
 */
package app.chunk;

import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import lib.common.geometry.OffsetStream;
import app.errors.BaseError;
import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.TypeUtil;
import app.tags.ByteArrayTag;

public class TextFormatReader extends FormatReader {

    // OSType key 'tdta'
    @Override
    public boolean matches(OffsetStream stream) {
        return isValidHeader(stream) && readSignature(stream) == 1952740449;
    }

    @Override
    public KeyedElement resolve(OffsetStream stream) {
        ClassIdentifier key = openChecked(stream, TypeUtil.typeOf(ByteArrayTag.class), 1952740449);
        ByteArrayTag obj = new ByteArrayTag(key);
        int dataLen = ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0);
        // The length is checked before reading, so a negative value or one larger than the bytes
        // left fails early; for example, 12 with only 10 bytes remaining throws.
        if (dataLen < 0 || dataLen > stream.getLength() - stream.getPosition()) {
            throw new BaseError("The raw data length exceeds the remaining stream length");
        }
        obj.setData(PsdIo.readBytes(stream, dataLen));
        return obj;
    }
}
