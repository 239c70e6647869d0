/*
 * Recognizes and parses an item tagged 'long' into an IntTag. matches checks the header and type
 * code. resolve reads the key, checks the code again, then reads a four-byte integer as the tag's
 * value.
 */
package app.chunk;

import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import lib.common.geometry.OffsetStream;
import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.TypeUtil;
import app.tags.IntTag;

public class LayerFormatReader extends FormatReader {

    // OSType key 'long'
    @Override
    public boolean matches(OffsetStream stream) {
        return isValidHeader(stream) && readSignature(stream) == 1819242087;
    }

    @Override
    public KeyedElement resolve(OffsetStream stream) {
        ClassIdentifier objectKey = openChecked(stream, TypeUtil.typeOf(IntTag.class), 1819242087);
        IntTag obj = new IntTag(objectKey);
        // The value follows directly after the type code.
        obj.setValue(ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0));
        return obj;
    }
}
