/*
 * Concatenates byte chunks into one buffer while recording each chunk's cumulative end offset.
 * build then packages the bytes, the offset list and the format byte into a HuffmanTable. Every
 * write should come before build, which finishes the output stream.
 */
package font.opentype.table;

import app.array.SystemArray;
import app.collect.ObjectUtil;
import app.collections.GrowableList;
import app.files.stream.ByteArrayStream;

final class TableWriter {
    private GrowableList offsets;
    private int length;
    private byte format;
    private ByteArrayStream output;

    public TableWriter(byte format) {
        this.offsets = new GrowableList();
        this.length = (0);
        this.format = (byte) 0;
        this.output = new ByteArrayStream();
        this.format = format;
    }

    public final HuffmanTable build() {
        HuffmanTable table = new HuffmanTable();
        this.output.finish();
        table.setData(this.output.toByteArray());
        // Offsets hold a leading 0 plus one entry per write, so subtracting one gives the write
        // count. For example, writes of 3 and 5 bytes give [0, 3, 8] and a count of 2.
        table.setSymbolCount(this.offsets.size() - 1);
        table.setLengths((int[]) SystemArray.cast(this.offsets.toTypedArray(ObjectUtil.typeOf(int.class))));
        table.setCodeBits(this.format);
        return table;
    }

    public final void write(byte[] data) {
        // The first offset is always 0; every later entry marks the end of a written chunk.
        if (this.offsets.size() == 0) {
            this.offsets.add(0);
        }

        this.output.write(data, 0, data.length);
        // The running length is advanced first, so the value added is the new total, which is this
        // chunk's end offset.
        this.offsets.add(this.length += data.length);
    }

}
