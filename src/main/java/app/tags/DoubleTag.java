/*
 * Holds a keyed double and writes it as a type code followed by the eight bytes from
 * ByteCodec.doubleToBytes. Either create or setValue supplies the value, and getLength counts
 * those eight bytes on top of keySize.
 */
package app.tags;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;

public final class DoubleTag extends KeyedElement{
    public DoubleTag(ClassIdentifier tagId){
        super(tagId);
    }

    public static DoubleTag create(ClassIdentifier tagId, double value) {
        DoubleTag result = new DoubleTag(tagId);
        result.value = value;
        return result;
    }

    @Override
    public final int getLength() {
        // 8 is the size of the double as encoded by ByteCodec.doubleToBytes in writeContent.
        return keySize() + 8;
    }

    private double value;

    public final void setValue(double value) {
        this.value = value;
    }

    public final double getValue() {
        return value;
    }
    @Override
    protected final void writeContent(OffsetStream stream) {
        // type code "doub"
        stream.write(ByteCodec.intToBytes(1685026146));
        stream.write(ByteCodec.doubleToBytes(value));
    }
}
