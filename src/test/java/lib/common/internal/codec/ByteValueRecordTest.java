package lib.common.internal.codec;

import static org.junit.Assert.assertEquals;

import lib.common.model.ShortCell;
import lib.common.model.TimedValue;
import app.binary.codec.BinaryReader;
import app.files.stream.AsyncStream;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ByteValueRecordTest {

    private static BinaryReader reader(byte[] data) {
        return new BinaryReader(AsyncStream.wrap(new ByteArrayInputStream(data)));
    }

    /** The poly fill mode is one word; a record longer than four words carries a reserved word after it. */
    @Test
    public void readsTheModeAndSkipsTheReservedWordOfLongRecords() {
        byte[] data = {2, 0, 0x11, 0x22, 7, 0};
        TimedValue longRecord = new TimedValue();
        longRecord.setTimestamp(5L);
        ShortCell cell = new ShortCell();
        BinaryReader in = reader(data);
        new ByteValueRecord().read(cell, in, longRecord);
        assertEquals(2, cell.getValue());
        assertEquals(7, in.readInt16());

        TimedValue shortRecord = new TimedValue();
        shortRecord.setTimestamp(4L);
        in = reader(data);
        new ByteValueRecord().read(cell, in, shortRecord);
        assertEquals(0x2211, in.readInt16());
    }
}
