package lib.common.internal.core;

/**
 * Per-block holder that BlockSet.create fills from a BlockSpec. setData keeps the array it is
 * given and getData returns that same array, so writes through either reference change this block.
 */
public class BlockInfo {
    private long rowCount;
    private long offsetB;
    private long sizeA;
    private long offsetA;
    private long colCount;
    private long extra;
    private long flagA;
    private long stride;
    private long limit;
    /**
     * In blocks made by BlockSet.create, data holds rowCount * colCount ints, all 0 at first.
     */
    private int[] data;

    /** Sets data. */
    public void setData(int[] value) {
        this.data = value;
    }

    /** Gets offsetB. */
    public long getOffsetB() {
        return this.offsetB;
    }

    /** Sets offsetB. */
    public void setOffsetB(long value) {
        this.offsetB = value;
    }

    /** Sets offsetA. */
    public void setOffsetA(long value) {
        this.offsetA = value;
    }

    /** Gets sizeA. */
    public long getSizeA() {
        return this.sizeA;
    }

    /** Sets sizeA. */
    public void setSizeA(long value) {
        this.sizeA = value;
    }

    /** Sets rowCount. */
    public void setRowCount(long value) {
        this.rowCount = value;
    }

    /** Gets rowCount. */
    public long getRowCount() {
        return this.rowCount;
    }

    /** Sets extra. */
    public void setExtra(long value) {
        this.extra = value;
    }

    /** Gets colCount. */
    public long getColCount() {
        return this.colCount;
    }

    /** Sets colCount. */
    public void setColCount(long value) {
        this.colCount = value;
    }

    /** Gets flagA. */
    public long getFlagA() {
        return this.flagA;
    }

    /** Sets flagA. */
    public void setFlagA(long value) {
        this.flagA = value;
    }

    /** Sets stride. */
    public void setStride(long value) {
        this.stride = value;
    }

    /** Gets stride. */
    public long getStride() {
        return this.stride;
    }

    /** Sets limit. */
    public void setLimit(long value) {
        this.limit = value;
    }

    /** Gets data. */
    public int[] getData() {
        return this.data;
    }

    /** Gets the bits per sample, stride. */
    public long getId() {
        return this.getStride();
    }

    /** Gets flagA, the signed-sample flag. */
    public long getLevel() {
        return this.getFlagA();
    }

    /** Gets the sample values, data. */
    public int[] getValues() {
        return this.getData();
    }
}
