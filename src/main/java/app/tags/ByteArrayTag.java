/*
 * Holds a keyed block of raw bytes and writes it as a type code, a four-byte length and then the
 * bytes themselves. Both getLength and writeContent treat null data as an empty block.
 */
package app.tags;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;

public final class ByteArrayTag extends KeyedElement {
    public ByteArrayTag(ClassIdentifier tagId) {
        super(tagId);
    }

    @Override
    public final int getLength() {
        // The 4 counts the length prefix, which is written even when data is null; for example, 10
        // bytes of data give keySize() + 14.
        int len = keySize() + 4;
        if (data != null) len += data.length;

        return len;
    }

    private byte[] data;

    public final void setData(byte[] value) {
        data = value;
    }

    public final byte[] getData() {
        return data;
    }

    @Override
    protected final void writeContent(OffsetStream stream) {
        // type code "tdta"
        stream.write(ByteCodec.intToBytes(1952740449));

        if (data != null) {
            stream.write(ByteCodec.intToBytes(data.length));
            stream.write(data);
        } else {
            // Four zero bytes take the place of the length prefix, encoding a length of 0 with no
            // data after it.
            stream.write((new byte[4]));
        }
    }
}
