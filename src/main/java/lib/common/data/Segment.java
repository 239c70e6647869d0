package lib.common.data;

import lib.common.geometry.FloatRectangle;

/**
 * The buffer is created with the object and getBuffer returns that same live instance.
 */
public final class Segment extends Element2 {
    private Attachment source;
    /**
     * Never null, so callers of getBuffer need no null check.
     */
    private FloatRectangle buffer = new FloatRectangle();
    private int offset;
    private int length;
    private int size;
    private int flags;

    public final int getLength() {
        return length;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    /**
     * The buffer is passed as the argument to the copyTo call on target.
     */
    public final void copyBufferTo(final FloatRectangle target) {
        target.copyTo(buffer);
    }

    public final void setSource(Attachment value) {
        source = value;
    }

    public final int getSize() {
        return size;
    }

    public final void setLength(int value) {
        length = value;
    }

    public final void setOffset(int value) {
        offset = value;
    }

    public final Attachment getSource() {
        return source;
    }

    public final void setSize(int value) {
        size = value;
    }

    public final int getOffset() {
        return offset;
    }

    public final FloatRectangle getBuffer() {
        return buffer;
    }
}
