package lib.common.internal.core;

/**
 * Source values for one BlockInfo. sizeB and limitA have no setter and are not assigned anywhere
 * in this class, so getSizeB and getLimitA always return 0. BlockSet.create copies those zeros
 * into BlockInfo offsetA and limit.
 */
public class BlockSpec {
    private long offsetA;
    private long offsetB;
    private long sizeA;
    private long sizeB;
    private long countA;
    private long countB;
    private long strideA;
    private long strideB;
    private long limitA;

    /** Gets sizeA. */
    public long getSizeA() {
        return this.sizeA;
    }

    /** Gets offsetB. */
    public long getOffsetB() {
        return this.offsetB;
    }

    /** Gets strideB. */
    public long getStrideB() {
        return this.strideB;
    }

    /** Gets offsetA. */
    public long getOffsetA() {
        return this.offsetA;
    }

    /** Sets offsetB. */
    public void setOffsetB(long value) {
        this.offsetB = value;
    }

    /** Sets countB. */
    public void setCountB(long value) {
        this.countB = value;
    }

    /** Sets sizeA. */
    public void setSizeA(long value) {
        this.sizeA = value;
    }

    /** Sets countA. */
    public void setCountA(long value) {
        this.countA = value;
    }

    /** Gets countA. */
    public long getCountA() {
        return this.countA;
    }

    /** Gets countB. */
    public long getCountB() {
        return this.countB;
    }

    /** Gets sizeB. */
    public long getSizeB() {
        return this.sizeB;
    }

    /** Sets offsetA. */
    public void setOffsetA(long value) {
        this.offsetA = value;
    }

    /** Gets strideA. */
    public long getStrideA() {
        return this.strideA;
    }

    /** Sets strideA. */
    public void setStrideA(long value) {
        this.strideA = value;
    }

    /** Sets strideB. */
    public void setStrideB(long value) {
        this.strideB = value;
    }

    /** Gets limitA. */
    public long getLimitA() {
        return this.limitA;
    }

    // The names below are the ones the image builders use for the setters above; create copies
    // each field into the BlockInfo field that uses it.

    /** Sets strideB, which create copies into the block's stride (bits per sample). */
    public void setBits(long value) {
        this.setStrideB(value);
    }

    /** Sets countB, which create copies into the block's extra. */
    public void setBlockBits(long value) {
        this.setCountB(value);
    }

    /** Sets strideA, which create copies into the block's flagA. */
    public void setStart(long value) {
        this.setStrideA(value);
    }

    /** Sets offsetB, the horizontal step. */
    public void setStride(long value) {
        this.setOffsetB(value);
    }

    /** Sets sizeA, the vertical step. */
    public void setScale(long value) {
        this.setSizeA(value);
    }

    /** Sets offsetA, which create copies into the block's rowCount. */
    public void setColumns(long value) {
        this.setOffsetA(value);
    }

    /** Sets countA, which create copies into the block's colCount. */
    public void setRows(long value) {
        this.setCountA(value);
    }
}
