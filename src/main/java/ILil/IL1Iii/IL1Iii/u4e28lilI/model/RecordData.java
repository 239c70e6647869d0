package ILil.IL1Iii.IL1Iii.u4e28lilI.model;

/**
 * Plain holder of nine fields whose comments give their widths: eight 2-byte shorts plus the
 * 4-byte length make 20 bytes. Nothing here checks any value.
 */
public class RecordData extends BaseValue {
    /** 2 bytes */
    private short header;

    /** 4 bytes */
    private int length;

    /** 2 bytes */
    private short kind;

    /** 2 bytes */
    private short width;

    /** 2 bytes */
    private short count;

    /** 2 bytes */
    private short offset;

    /** 2 bytes */
    private short typeCode;

    /** 2 bytes */
    private short flags;

    /** 2 bytes */
    private short height;

    /**
     * Starts as a new Frame, so getBuffer returns non-null until setBuffer runs. setBuffer stores
     * the given reference as is, null included.
     */
    private Frame buffer = new Frame();

    public final void setTypeCode(final short value) {
        this.typeCode = value;
    }

    public final void setFlags(final short flags) {
        this.flags = flags;
    }

    public final Frame getBuffer() {
        return buffer;
    }

    public final short getFlags() {
        return flags;
    }

    public final void setBuffer(final Frame buffer) {
        this.buffer = buffer;
    }

    public final short getKind() {
        return kind;
    }

    public final int getLength() {
        return length;
    }

    public final short getCount() {
        return count;
    }

    public final void setLength(final int value) {
        this.length = value;
    }

    public final void setKind(final short value) {
        this.kind = value;
    }

    public final short getOffset() {
        return offset;
    }

    public final short getWidth() {
        return width;
    }

    public final void setWidth(final short value) {
        this.width = value;
    }

    public final void setHeight(final short height) {
        this.height = height;
    }

    public final short getTypeCode() {
        return typeCode;
    }

    public final void setCount(final short value) {
        this.count = value;
    }

    public final void setHeader(final short value) {
        this.header = value;
    }

    public final short getHeader() {
        return header;
    }

    public final short getHeight() {
        return height;
    }

    public final void setOffset(final short value) {
        this.offset = value;
    }
}
