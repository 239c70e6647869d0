/*
 * Block with id 1054 that writes a count followed by that many entries of index, length and
 * string, taken from three parallel arrays that are set separately. getDataLength and writeData
 * both walk only the first count entries, so each array must hold at least that many.
 */
package app.font.tags;

import lib.common.blocks.Block;
import app.codec.rowdecoder.PsdIo;
import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;

public final class StringTableRecord extends Block {
    private int[] lengths;

    private int[] indices;

    private String[] strings;

    private int size;

    public StringTableRecord() {
        this.setId((short) 1054);
    }

    @Override
    public final int getDataLength() {
        // 4 bytes for the count, then 8 per entry for index and length plus the string's encoded
        // size. With count 2 this is 4 + (8 + s0) + (8 + s1); a count of 0 gives 4.
        int total = 4;
        int count = this.size;
        String[] strings = this.strings;

        for (int i = 0; i < count; ++i) {
            String text = strings[i];
            total += 8 + PsdIo.unicodeStringSize(text);
        }

        return total;
    }

    public final int[] getIndices() {
        return this.indices;
    }

    public final int[] getLengths() {
        return this.lengths;
    }

    public final String[] getStrings() {
        return this.strings;
    }

    public final int getCount() {
        return this.size;
    }

    /**
     * The count is not tied to the arrays' lengths; a count larger than an array makes writing
     * fail with ArrayIndexOutOfBoundsException.
     */
    public final void setCount(int value) {
        this.size = value;
    }

    public final void setStrings(String[] value) {
        this.strings = value;
    }

    public final void setLengths(int[] value) {
        this.lengths = value;
    }

    public final void setIndices(int[] value) {
        this.indices = value;
    }

    @Override
    protected final void writeData(OffsetStream stream) {
        int size = this.size;
        stream.write(ByteCodec.intToBytes(size));
        int[] indices = this.indices;
        int[] lengths = this.lengths;
        String[] strings = this.strings;

        for (int index = 0; index < size; ++index) {
            stream.write(ByteCodec.intToBytes(indices[index]));
            // The length is written as set, not computed from the string.
            stream.write(ByteCodec.intToBytes(lengths[index]));
            PsdIo.writeUnicodeString(stream, strings[index]);
        }
    }
}
