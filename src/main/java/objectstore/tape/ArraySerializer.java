/*
 * Encodes a DynamicArray as a 32-bit length followed by each element, and decodes that layout back
 * into a plain Java array built by reflection. A length of -1 stands for a null value on both
 * sides, and an empty array writes only its length.
 */
package objectstore.tape;

import djvu.codec.io.StreamHelper;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.RuntimeType;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.serial.registry.ValueCodec;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class ArraySerializer implements ValueCodec {
    /**
     * Type of the whole array; its element type, not this type itself, drives the encoding of each
     * item.
     */
    private final RuntimeType elementType;

    public ArraySerializer(RuntimeType elementType) {
        this.elementType = elementType;
    }

    @Override
    public final void encode(final Object obj, final BinaryWriter writer) {
        DynamicArray instance = TypeUtil.cast(obj, DynamicArray.class);

        if (instance == null) {
            writer.writeInt32(-1);
            return;
        }

        int length = instance.getLength();
        writer.writeInt32(length);

        if (length > 0) {
            RuntimeType itemType = this.elementType.getElementType();
            for (int index = 0; index < length; index++) {
                StreamHelper.encodeValue(instance.getObject(index), itemType, writer);
            }
        }
    }

    @Override
    public final Object decode(final BinaryReader reader) {
        int length = reader.readInt32();
        if ( length < 0 ) return null;
        RuntimeType itemType = this.elementType.getElementType();

        AsyncStream stream = reader.getBaseStream();
        long remaining = stream.getLength() - stream.getPosition();
        // Presizes the list to at most the bytes left on the stream, so a length of 1,000,000 with
        // 40 bytes remaining reserves 40 slots; the loop still reads the full stated length.
        int capacity = (int) Math.max(0L, Math.min((long) length, remaining));
        List<Object> items = new ArrayList<Object>(capacity);
        if ( length > 0 ) {
            for (int index = 0; index < length; index++) {
                items.add(StreamHelper.decodeValue(itemType, reader));
            }
        }

        // The result is a Java array of the element class, not a DynamicArray, so a zero length
        // yields an empty array of that class.
        Object result = Array.newInstance(itemType.getJavaClass(), length);
        for (int index = 0; index < length; index++) {
            Array.set(result, index, items.get(index));
        }
        return result;
    }
}
