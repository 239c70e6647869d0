package app.codec.ops;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.ObjectRecord;
import app.dex.io.BinaryReader;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.CropState;

import org.junit.Test;

public class MethodBodyPatchTest {

    /** The bitmap is found by its offsets from the record start when another record follows. */
    @Test
    public void bitmapReadFromRecordStartWhenRecordsFollow() {
        BinaryReader reader = CodeAttributeTransformerTest.bitmapRecordThenEndRecord(116);
        BaseNode2[] slot = {PreviewFilter.createState(reader)};
        new MethodBodyPatch().readState(slot, reader, new CropState());
        byte[] bitmap = ((ObjectRecord) slot[0]).getImage().getCodec().toArray();
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Arrays.copyOfRange(bitmap, 54, 58));
    }
}
