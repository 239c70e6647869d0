package app.codec.frame2;

import codec.state.BlockWriter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Point2;

public final class FlagRecord extends AbstractNode {

    private int offset;

    private int length;

    /**
     * Created with the record, so getPoint never returns null.
     */
    private Point2 point = new Point2();

    private int flags;

    private int mode;

    /**
     * Null until setBlockWriter is called, so callers of getBlockWriter must allow for null.
     */
    private BlockWriter blockWriter;

    public FlagRecord() {
        super(72);
    }

    public FlagRecord(BaseNode2 parent) {
        super(parent);
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        this.flags = value;
    }

    public final Point2 getPoint() {
        return this.point;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    public final void setLength(int value) {
        this.length = value;
    }

    public final int getMode() {
        return mode;
    }

    /**
     * Copies the argument into this record's own point and keeps no reference to the argument.
     */
    public final void writeTo(Point2 point) {
        point.copyTo(this.point);
    }

    public final BlockWriter getBlockWriter() {
        return this.blockWriter;
    }

    public final void setOffset(int value) {
        this.offset = value;
    }

    public final void setBlockWriter(BlockWriter value) {
        this.blockWriter = value;
    }

    public final int getLength() {
        return length;
    }
}
