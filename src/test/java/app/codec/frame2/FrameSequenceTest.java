package app.codec.frame2;

import static org.junit.Assert.assertEquals;

import app.codec.ops.DispatchByCodeOp;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.context.Counter;
import app.hw.registers.BaseRecord2;
import app.hw.registers.ReservedShortRegister;
import app.io.streams.ByteBuffer2;

import org.junit.Test;

public class FrameSequenceTest {

    /** A comment holding EMF+ records is written with the EMF+ identifier and its records. */
    @Test
    public void emfPlusCommentIsWrittenWithItsRecords() {
        FrameSequence comment = new FrameSequence(new BaseNode2());
        comment.setType(70);
        comment.setIdentifier(726027589);
        comment.setRecords(new BaseRecord2[] {new ReservedShortRegister(new BaseRecord2())});
        ByteBuffer2 stream = new ByteBuffer2();
        BinaryWriter writer = new BinaryWriter(stream);
        new DispatchByCodeOp().applyState(comment, writer, new Counter());
        writer.flush();

        BinaryReader reader = new BinaryReader(new ByteBuffer2(stream.toArray()));
        int size = reader.readInt32();
        assertEquals(726027589, reader.readInt32());
        assertEquals(16386, reader.readInt16() & 0xFFFF);
        assertEquals(stream.toArray().length - 4, size);
    }
}
