/*
 * Holds a keyed 32-bit int and writes it as a type code followed by the four bytes from
 * ByteCodec.intToBytes. The create method builds a tag and sets its value in one step.
 */
package app.tags;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;

public final class IntTag extends KeyedElement{
    public IntTag(ClassIdentifier tagId){
        super(tagId);
    }

    public static IntTag create(ClassIdentifier tagId, int value) {
        IntTag result = new IntTag(tagId);
        result.value = value;
        return result;
    }

    @Override
    public final int getLength() {
        // 4 is the int value; the remaining bytes come from keySize.
        return keySize() + 4;
    }

    private int value;

    public final void setValue(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    @Override
    protected final void writeContent(OffsetStream stream) {
        // type code "long"
        stream.write(ByteCodec.intToBytes(1819242087));
        // The value uses the same intToBytes encoding as the type code, giving exactly the four
        // bytes that getLength counts.
        stream.write(ByteCodec.intToBytes(value));
    }
}
