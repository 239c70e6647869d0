package app.codec.core.emf.internal.common.ops;

import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.net.log.Log2;
import emf.plus.records.ChunkCodec;
import emf.plus.records.RecordSequenceReader;
import app.dex.util.access.TypeUtil;
import app.hw.registers.BaseRecord2;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.FrameSequence;

/**
 * Static helpers that read and write the list of Emf+ records carried inside one record.
 */
public final class HeaderInfo {

    /**
     * Writes the Emf+ records to the destination stream.
     *
     * @param item        The blueprints to use.
     * @param destination The destination stream.
     * @param context     The action info.
     */
    public static void writeHeader(BaseNode2 item, BinaryWriter destination, Counter context) {
        // Cast the blueprints to the Emf+ record.
        FrameSequence frame = TypeUtil.cast(item, FrameSequence.class);

        // Construct the container.
        ChunkCodec record = new ChunkCodec(destination, context);

        // Write the records.
        record.writeAll(frame.getFrames());
    }

    /**
     * Reads the Emf+ records from the source stream.
     *
     * @param container Output param.
     * @param source    The source stream.
     * @param action    The kind value of the record set.
     * @param length    The number of records to read.
     * @param context   The reading context.
     * @return If at least one record was readed.
     */
    public static boolean readHeader(BaseNode2[] container, BinaryReader source, int action, int length, CropState context) {
        // Construct the frame node.
        FrameSequence recordSet = new FrameSequence(container[0]);

        // Apply action data to the record node.
        recordSet.setKind(action);
        // Length is the number of records the reader is asked for. The kind is stored as given.
        recordSet.setCount(length);

        // Check that no records are assigned yet.
        Log2.assertWithMessage(recordSet.getFrames() == null, "Emf+ comment record is not empty.");

        // Construct the record reader.
        RecordSequenceReader recordReader = new RecordSequenceReader(context, source);

        // Read the records.
        BaseRecord2[] resultFrames = recordReader.readRecords(recordSet.getCount());

        // Ensure that at least a zero lenght array is assigned only.
        if (resultFrames == null) {
            // A null from the reader becomes an empty array, so the length check below cannot
            // fail. container[0] is replaced even when nothing was read, while false is returned.
            resultFrames = new BaseRecord2[0];
        }

        // Pick the final value.
        recordSet.setFrames(resultFrames);

        // Fill the blueprints output param.
        container[0] = recordSet;

        // Pick the result param.
        return recordSet.getFrames().length > 0;
    }
}
