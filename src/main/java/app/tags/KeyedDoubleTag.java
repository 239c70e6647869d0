/*
 * Holds a keyed pair of an int key and a double value, and writes them after a type code with the
 * key first. The create method sets both, setKey and setValue change them one at a time, and only
 * the value has a getter.
 */
package app.tags;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;

public final class KeyedDoubleTag extends KeyedElement{
    public KeyedDoubleTag(ClassIdentifier tagId){
        super(tagId);
    }
    private int key;

    public static KeyedDoubleTag create(ClassIdentifier tagId, int key, double value) {
        KeyedDoubleTag result = new KeyedDoubleTag(tagId);
        result.key = key;
        result.value = value;
        return result;
    }

    @Override
    public final int getLength() {
        // The 4 and 8 are the int key and the double; the remaining bytes come from
        // keySize.
        return keySize() + 4 + 8;
    }

    public final void setKey(int value) {
        key = value;
    }

    private double value;


    public final double getValue() {
        return value;
    }

    @Override
    protected final void writeContent(OffsetStream stream) {
        // type code "UntF"
        stream.write(ByteCodec.intToBytes(1433302086));
        // The key comes before the value: for key 3 and value 1.5, the content after the type code
        // is four bytes for 3 and then eight bytes for 1.5. These are the 12 bytes that getLength
        // adds.
        stream.write(ByteCodec.intToBytes(key));
        stream.write(ByteCodec.doubleToBytes(value));
    }

    public final void setValue(double value) {
        this.value = value;
    }
}
