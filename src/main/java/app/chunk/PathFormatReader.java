/*
 * Recognizes and parses an item tagged 'enum' into an EnumTag. After openChecked reads the item
 * key and verifies the code, resolve reads two more length-prefixed keys in a fixed order and
 * builds the tag from all three.
 */
package app.chunk;

import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import lib.common.geometry.OffsetStream;
import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.TypeUtil;
import app.tags.EnumTag;

public class PathFormatReader extends FormatReader {

    // OSType key 'enum'
    @Override
    public boolean matches(OffsetStream stream) {
        return isValidHeader(stream) && readSignature(stream) == 1701737837;
    }

    @Override
    public KeyedElement resolve(OffsetStream stream) {
        ClassIdentifier key0 = openChecked(stream, TypeUtil.typeOf(EnumTag.class), 1701737837);
        // The two keys are read in stream order, so swapping these lines would swap the tag's
        // fields.
        ClassIdentifier key1 = new ClassIdentifier(PsdIo.readByteArrayWithLength(stream));
        ClassIdentifier key2 = new ClassIdentifier(PsdIo.readByteArrayWithLength(stream));
        return new EnumTag(key0, key1, key2);
    }
}
