/*
 * Block with id 1005 describing a minimum and a maximum entry, each made of a LongHalves value
 * plus an index and an offset. writeData emits the minimum group and then the maximum group as
 * eight 2-byte fields, which gives the fixed 16 that getDataLength reports.
 */
package app.font.tags;

import lib.common.blocks.Block;
import app.dex.util.access.TypeUtil;
import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;

public final class RangeRecord extends Block {
    private int maxIndex;

    private int minOffset;

    private int maxOffset;

    private int minIndex;

    private LongHalves minValue;

    private LongHalves maxValue;

    public RangeRecord() {
        this.setId((short) 1005);
    }

    @Override
    public final int getDataLength() {
        return 16;
    }

    public final void setMinIndex(int value) {
        this.minIndex = value;
    }

    public final void setMaxIndex(int value) {
        this.maxIndex = value;
    }

    public final void setMinOffset(int value) {
        this.minOffset = value;
    }

    public final void setMinValue(LongHalves value) {
        this.minValue = value;
    }

    public final void setMaxValue(LongHalves value) {
        this.maxValue = value;
    }

    public final void setMaxOffset(int value) {
        this.maxOffset = value;
    }

    @Override
    protected final void writeData(OffsetStream stream) {
        // setMinValue and setMaxValue must be called before writing, because a null LongHalves
        // fails on getHigh. Each half passes through TypeUtil.convert with argument 9 before
        // encodeShort.
        stream.write(ByteCodec.encodeShort(TypeUtil
                .convert(this.minValue.getHigh(), 9)));
        stream.write(ByteCodec.encodeShort(TypeUtil
                .convert(this.minValue.getLow(), 9)));
        // The cast to short keeps only the low 16 bits, so an index of 70000 is written as 4464.
        stream.write(ByteCodec.shortToBytes((short) this.minIndex));
        stream.write(ByteCodec.shortToBytes((short) this.minOffset));
        stream.write(ByteCodec.encodeShort(TypeUtil
                .convert(this.maxValue.getHigh(), 9)));
        stream.write(ByteCodec.encodeShort(TypeUtil
                .convert(this.maxValue.getLow(), 9)));
        stream.write(ByteCodec.shortToBytes((short) this.maxIndex));
        stream.write(ByteCodec.shortToBytes((short) this.maxOffset));
    }
}
