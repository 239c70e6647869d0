/*
 * Holds a keyed boolean tag and writes it as a type code followed by a single byte. Either create
 * or setValue supplies the value, getLength reports the size used to lay out the element, and
 * writeContent emits the bytes.
 */
package app.tags;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;

public final class BooleanTag extends KeyedElement {
    public BooleanTag(ClassIdentifier tagId){
        super(tagId);
    }

    public static BooleanTag create(ClassIdentifier tagId, boolean value) {
        BooleanTag result = new BooleanTag(tagId);
        result.value = value;
        return result;
    }

    @Override
    public final int getLength() {
        // The value takes one byte; the remaining bytes come from keySize.
        return keySize() + 1;
    }

    private boolean value;

    public final void setValue(boolean value) {
        this.value = value;
    }

    public final boolean getValue() {
        return value;
    }

    @Override
    protected final void writeContent(OffsetStream stream) {
        // type code "bool"
        stream.write(ByteCodec.intToBytes(1651470188));
        // True is written as byte 1 and false as byte 0, so the value fills exactly the one byte
        // that getLength counts.
        stream.writeByte((byte) (value ? 1 : 0));
    }
}
