/*
 * Mutable node record holding a point, a rectangle, a block writer and several integer fields such
 * as offsets, length, flags and mode, each set and read on its own through accessors. The
 * parentless constructor tags the record with command number 72.
 */
package app.codec.frame2;

import codec.state.BlockWriter;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;

public final class FlagRecord extends AbstractNode {

    private int offset;

    private int length;

    /**
     * Created with the record and never reassigned, so getPoint never returns null; writeTo fills
     * this instance instead of replacing it.
     */
    private Point2 point = new Point2();

    private int flags;

    private int mode;

    private BlockWriter blockWriter;

    /**
     * Null until setBox is called; setBox keeps the caller's rectangle reference rather than a
     * copy.
     */
    private IntRectangle box;

    private int offsetA;

    private int offsetB;

    private int offsetC;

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

    public final void writeTo(Point2 point) {
        // Calls copyTo on the argument with this record's point as the target; the argument itself
        // is not stored.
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

    public final IntRectangle getBox() {
        return box;
    }

    public final void setBox(IntRectangle value) {
        this.box = value;
    }

    public final int getOffsetA() {
        return offsetA;
    }

    public final void setOffsetA(int value) {
        this.offsetA = value;
    }

    public final int getOffsetB() {
        return offsetB;
    }

    public final void setOffsetB(int value) {
        this.offsetB = value;
    }

    public final int getOffsetC() {
        return offsetC;
    }

    public final void setOffsetC(int value) {
        this.offsetC = value;
    }

    /**
     * The layer is the record's block writer.
     */
    public final BlockWriter getLayer() {
        return blockWriter;
    }

    /**
     * Shares the blockWriter field with setBlockWriter, so whichever of the two runs last decides
     * what both getBlockWriter and getLayer return.
     */
    public final void setLayer(BlockWriter value) {
        this.blockWriter = value;
    }
}
