/*
 * Holds a keyed text value and writes it as a type code followed by the string as written by
 * PsdIo.writeUnicodeString. getLength sizes the string with the matching PsdIo.unicodeStringSize.
 */
package app.tags;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import lib.common.geometry.OffsetStream;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;

public final class StringTag extends KeyedElement{
    public StringTag(ClassIdentifier tagId){
        super(tagId);
    }

    public static StringTag create(ClassIdentifier tagId, String value) {
        StringTag result = new StringTag(tagId);
        result.value = value;
        return result;
    }

    @Override
    public final int getLength() {
        return keySize() + PsdIo.unicodeStringSize(value);
    }

    private String value;

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    @Override
    protected final void writeContent(OffsetStream stream) {
        // type code "TEXT"
        stream.write(ByteCodec.intToBytes(1413830740));
        // The string is written by the PsdIo helper that pairs with the size helper used in
        // getLength, so changing one call without the other would misreport the length.
        PsdIo.writeUnicodeString(stream, value);
    }

}
