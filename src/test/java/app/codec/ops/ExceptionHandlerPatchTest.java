package app.codec.ops;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.IntArrayNode;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.CropState;
import app.io.streams.ByteBuffer2;

import org.junit.Test;

public class ExceptionHandlerPatchTest {

    private static IntArrayNode read(int... values) {
        ByteBuffer2 stream = new ByteBuffer2();
        BinaryWriter writer = new BinaryWriter(stream);
        for (int value : values) {
            writer.writeInt32(value);
        }
        writer.flush();
        BinaryReader reader = new BinaryReader(new ByteBuffer2(stream.toArray()));
        BaseNode2[] slot = {PreviewFilter.createState(reader)};
        new ExceptionHandlerPatch().readState(slot, reader, new CropState());
        return (IntArrayNode) slot[0];
    }

    /** The palette is found by its offset from the record start when another record follows. */
    @Test
    public void paletteReadFromRecordStartWhenRecordsFollow() {
        // type, size, one entry at offset 16, the entry, the last size; then a record of type 99
        IntArrayNode node = read(14, 24, 1, 16, 0x00112233, 24, 99, 8);
        assertArrayEquals(new int[] {0xFF332211}, node.getValues());
    }

    /** A plain end record (no palette) reads its last field, the record size, as the count. */
    @Test
    public void endRecordWithoutPaletteReadsLastSize() {
        assertEquals(20, read(14, 20, 0, 16, 20).getCount());
    }
}
