package app.codec.ops;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.ObjectRecord;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.CropState;
import app.io.streams.ByteBuffer2;

import org.junit.Test;

public class MethodBodyPatchTest {

    /** The bitmap is found by its offsets from the record start when another record follows. */
    @Test
    public void bitmapReadFromRecordStartWhenRecordsFollow() {
        ByteBuffer2 stream = new ByteBuffer2();
        BinaryWriter writer = new BinaryWriter(stream);
        writer.writeInt32(116);
        writer.writeInt32(152);
        for (int i = 0; i < 25; i++) {
            // The four bitmap fields: header at 108 (40 bytes), bits at 148 (4 bytes).
            writer.writeInt32(i == 19 ? 108 : i == 20 ? 40 : i == 21 ? 148 : i == 22 ? 4 : 0);
        }
        writer.writeBytes(new byte[40]);
        writer.writeBytes(new byte[] {1, 2, 3, 4});
        // an end record follows
        writer.writeInt32(14);
        writer.writeInt32(20);
        writer.writeInt32(0);
        writer.writeInt32(16);
        writer.writeInt32(20);
        writer.flush();

        BinaryReader reader = new BinaryReader(new ByteBuffer2(stream.toArray()));
        BaseNode2[] slot = {PreviewFilter.createState(reader)};
        new MethodBodyPatch().readState(slot, reader, new CropState());
        byte[] bitmap = ((ObjectRecord) slot[0]).getImage().getCodec().toArray();
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Arrays.copyOfRange(bitmap, 54, 58));
    }
}
