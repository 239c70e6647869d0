/*
 * Holds a keyed tag whose content is an int code chosen by the caller, followed by arbitrary bytes
 * written as given with no length prefix.
 */
package app.tags;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;

public final class RawBytesTag extends KeyedElement {
    private byte[] data;
    private final int tagId;

    public RawBytesTag(ClassIdentifier tagId, int id){
        super(tagId);
        // writeContent emits this int id as the leading code, not the ClassIdentifier passed to
        // super.
        this.tagId = id;
    }

    @Override
    public final int getLength() {
        int len = keySize();
        // Null data adds nothing to the length, and writeContent writes nothing for it.
        if (data != null) len += this.data.length;

        return len;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    @Override
    protected final void writeContent(OffsetStream stream) {
        stream.write(ByteCodec.intToBytes(tagId));
        if (data != null) stream.write(data);
    }
}
