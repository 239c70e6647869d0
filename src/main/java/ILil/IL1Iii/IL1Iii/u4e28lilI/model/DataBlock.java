package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

import app.render.impl.Duplicable;

/**
 * Index, type, size and offset are shorts, while flag and tag are single bytes; none are checked.
 */
public final class DataBlock extends Duplicable {
    private short index;

    private short type;

    private byte flag;

    private short size;

    private byte tag;

    private short offset;

    private byte[] payload;

    public final void setFlag(final byte value) {
        this.flag = value;
    }

    public final short getIndex() {
        return this.index;
    }

    public final void setIndex(final short value) {
        this.index = value;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through getPayload.
     * The field is null until set.
     */
    public final void setPayload(final byte[] payload) {
        this.payload = payload;
    }

    public final short getSize() {
        return this.size;
    }

    public final byte getFlag() {
        return this.flag;
    }

    public final void setType(final short value) {
        this.type = value;
    }

    public final void setSize(final short value) {
        this.size = value;
    }

    public final void setOffset(final short value) {
        this.offset = value;
    }

    public final byte getTag() {
        return this.tag;
    }

    public final short getType() {
        return this.type;
    }

    public final void setTag(final byte value) {
        this.tag = value;
    }

    public final short getOffset() { return this.offset; }

    public final byte[] getPayload() {
        return this.payload;
    }
}
