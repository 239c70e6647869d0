/*
 * Keeps the position and type of one value on a stream: readValue decodes it there, and writeValue
 * appends a fresh encoding at the stream's end, repoints to it and reports the new position to an
 * optional listener. After a successful call both leave the stream where they found it.
 * setLocation must supply a non-null type before writeValue, which otherwise throws, and readValue
 * returns null until then.
 */
package objectstore.tape;

import djvu.codec.io.StreamHelper;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.ValueSetter;
import app.exceptions.NullReferenceException;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.io.streams.AsyncStream;

// A value stored at a known position of the tape; new values are appended at the end of the stream.
public class ValueSlot {

    private RuntimeType elementType;
    private long valuePointer;
    private ValueSetter<Long> listener;
    private final BinaryReader tape;

    public ValueSlot(BinaryReader tape) {
        this.tape = tape;
}

    public final void setListener(ValueSetter<Long> listener) {
        this.listener = listener;
    }

    public final Object readValue() {
        if ( this.elementType == null ) return null;
        AsyncStream baseStream = tape.getBaseStream();
        long offset = baseStream.getPosition();
        baseStream.setPosition(this.valuePointer);
        Object dynamicValue = StreamHelper.decodeValue(this.elementType, this.tape);
        baseStream.setPosition(offset);
        return dynamicValue;
    }

    public final void setLocation(long position, RuntimeType elementType) {
        this.valuePointer = position;
        // A null type keeps the one set earlier, so a slot can be repointed without restating its
        // type.
        if ( elementType != null ) this.elementType = elementType;
    }

    public final void writeValue(final Object obj) {
        if ( this.elementType == null ) {
            throw new NullReferenceException("Declared value type is not defined.");
        }

        AsyncStream baseStream = tape.getBaseStream();
        long offset = baseStream.getPosition();
        baseStream.setPosition(baseStream.getLength());
        this.valuePointer = baseStream.getPosition();

        BinaryWriter writer = new BinaryWriter(baseStream);
        // Earlier encodings are not overwritten; they stay on the stream.
        StreamHelper.encodeValue(obj, this.elementType, writer);
        baseStream.setPosition(offset);

        if ( this.listener != null ) this.listener.setValue(this.valuePointer);
    }
}
