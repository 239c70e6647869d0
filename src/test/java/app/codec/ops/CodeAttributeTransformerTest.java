package app.codec.ops;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.ContextState;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.CropState;
import app.io.streams.ByteBuffer2;

import org.junit.Test;

public class CodeAttributeTransformerTest {

    /**
     * A record of the given type whose bitmap header sits at 108 (40 bytes) and whose bits (1, 2, 3, 4)
     * sit at 148, followed by an end record.
     */
    static BinaryReader bitmapRecordThenEndRecord(int type) {
        ByteBuffer2 stream = new ByteBuffer2();
        BinaryWriter writer = new BinaryWriter(stream);
        writer.writeInt32(type);
        writer.writeInt32(152);
        for (int i = 0; i < 25; i++) {
            writer.writeInt32(i == 19 ? 108 : i == 20 ? 40 : i == 21 ? 148 : i == 22 ? 4 : 0);
        }
        writer.writeBytes(new byte[40]);
        writer.writeBytes(new byte[] {1, 2, 3, 4});
        writer.writeInt32(14);
        writer.writeInt32(20);
        writer.writeInt32(0);
        writer.writeInt32(16);
        writer.writeInt32(20);
        writer.flush();
        return new BinaryReader(new ByteBuffer2(stream.toArray()));
    }

    /** The bitmap is found by its offsets from the record start when another record follows. */
    @Test
    public void bitmapReadFromRecordStartWhenRecordsFollow() {
        BinaryReader reader = bitmapRecordThenEndRecord(114);
        BaseNode2[] slot = {PreviewFilter.createState(reader)};
        new CodeAttributeTransformer().readState(slot, reader, new CropState());
        byte[] bitmap = ((ContextState) slot[0]).getFrame().getCodec().toArray();
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Arrays.copyOfRange(bitmap, 54, 58));
    }
}
