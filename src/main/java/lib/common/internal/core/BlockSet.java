package lib.common.internal.core;

public class BlockSet {
    private long totalB;
    private long dataA;
    private long totalA;
    private byte[] payload;
    private long count;
    private long dataB;
    private int mode;
    private long payloadLength;
    private BlockInfo[] blocks;

    /**
     * Builds count blocks from the first count specs. If specs is shorter than count it throws
     * ArrayIndexOutOfBoundsException, and a null entry throws NullPointerException. Fields do not
     * map by name: offsetA becomes rowCount, countA becomes colCount, sizeB becomes offsetA,
     * countB becomes extra and strideA becomes flagA.
     */
    public static BlockSet create(long count, BlockSpec[] specs, int mode) {
        BlockSet set = new BlockSet();
        set.mode = mode;
        set.count = count;
        set.blocks = new BlockInfo[(int) count];
        for (int i = 0; i < count; i++) {
            set.blocks[i] = new BlockInfo();
            BlockSpec spec = specs[i];
            set.blocks[i].setOffsetB(spec.getOffsetB());
            set.blocks[i].setSizeA(spec.getSizeA());
            set.blocks[i].setRowCount(spec.getOffsetA());
            set.blocks[i].setColCount(spec.getCountA());
            set.blocks[i].setOffsetA(spec.getSizeB());
            set.blocks[i].setLimit(spec.getLimitA());
            set.blocks[i].setStride(spec.getStrideB());
            set.blocks[i].setExtra(spec.getCountB());
            set.blocks[i].setFlagA(spec.getStrideA());
            set.blocks[i].setStride(spec.getStrideB());
            // The size comes from the values just copied. For example, offsetA 4 and countA 3 give
            // a 12-int array. A negative product throws NegativeArraySizeException.
            set.blocks[i].setData(new int[(int) (set.blocks[i].getRowCount() * set.blocks[i].getColCount())]);
        }
        return set;
    }

    public static void copyInto(BlockSet src, BlockSet dst) {
        dst.totalB = src.totalB;
        dst.dataA = src.dataA;
        dst.totalA = src.totalA;
        dst.dataB = src.dataB;
        dst.count = src.count;
        // This is a new array of count null entries, and the src blocks are not copied into it, so
        // each dst.blocks[i] must be set before use.
        dst.blocks = new BlockInfo[(int) dst.count];
        dst.mode = src.mode;
        dst.payloadLength = src.payloadLength;
        // The payload is copied into a new array, so dst and src never share it. A payloadLength
        // of 0 or less leaves dst.payload null. The src payload must hold at least payloadLength
        // bytes, or arraycopy throws.
        if (dst.payloadLength > 0) {
            dst.payload = new byte[(int) dst.payloadLength];
            System.arraycopy(src.getPayload(), 0, dst.getPayload(), 0, (int) dst.payloadLength);
        } else {
            dst.payload = null;
        }
    }

    /** Sets totalB. */
    public void setTotalB(long value) {
        this.totalB = value;
    }

    /** Gets totalB. */
    public long getTotalB() {
        return this.totalB;
    }

    /** Gets count. */
    public long getCount() {
        return this.count;
    }

    /** Gets payload. */
    public byte[] getPayload() {
        return this.payload;
    }

    /** Gets dataA. */
    public long getDataA() {
        return this.dataA;
    }

    /** Sets totalA. */
    public void setTotalA(long value) {
        this.totalA = value;
    }

    /** Gets payloadLength. */
    public long getPayloadLength() {
        return this.payloadLength;
    }

    /** Gets mode. */
    public int getMode() {
        return this.mode;
    }

    /** Gets dataB. */
    public long getDataB() {
        return this.dataB;
    }

    /** Gets totalA. */
    public long getTotalA() {
        return this.totalA;
    }

    /** Gets blocks. */
    public BlockInfo[] getBlocks() {
        return this.blocks;
    }

    /** Sets dataA. */
    public void setDataA(long value) {
        this.dataA = value;
    }

    /** Sets dataB. */
    public void setDataB(long value) {
        this.dataB = value;
    }

    // The image area runs from (totalB, dataA) to (totalA, dataB); the names below are the ones
    // the writers use.

    /** Gets the left edge, totalB. */
    public long getStartX() {
        return this.totalB;
    }

    /** Gets the top edge, dataA. */
    public long getStartY() {
        return this.dataA;
    }

    /** Gets the right edge, totalA. */
    public long getEndX() {
        return this.totalA;
    }

    /** Gets the bottom edge, dataB. */
    public long getEndY() {
        return this.dataB;
    }

    /** Sets the left edge, totalB. */
    public void setStart(long value) {
        this.totalB = value;
    }

    /** Sets the top edge, dataA. */
    public void setLength(long value) {
        this.dataA = value;
    }

    /** Sets the right edge, totalA. */
    public void setColumns(long value) {
        this.totalA = value;
    }

    /** Sets the bottom edge, dataB. */
    public void setRows(long value) {
        this.dataB = value;
    }

    /** Gets the payload length; a nonzero one means a profile is carried. */
    public long getExtraCount() {
        return this.payloadLength;
    }

    /** Gets the color mode given to create. */
    public int getKind() {
        return this.mode;
    }
}
