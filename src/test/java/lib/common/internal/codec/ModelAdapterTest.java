package lib.common.internal.codec;

import static org.junit.Assert.assertEquals;

import lib.common.geometry.OffsetStream;
import lib.common.model.ExtendedRecord;
import lib.common.model.ShortRecord3;
import lib.common.model.TimedValue;
import app.binary.codec.BinaryReader;
import app.binary.codec.RecordWriter;
import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class ModelAdapterTest {

    /** A written record reads back with each fixed field in its own place. */
    @Test
    public void writtenRecordReadsBackTheSameFields() {
        ShortRecord3 record = new ShortRecord3();
        record.setCode((short) 1);
        record.setCount((short) 2);
        ExtendedRecord header = new ExtendedRecord();
        header.setSize(40);
        header.setWidth(1);
        header.setHeight(1);
        header.setPlanes((short) 1);
        header.setBitCount((short) 1);
        record.getHeader().setHeader(header);
        record.getHeader().setPayload(new byte[4]);
        ByteArrayStream out = new ByteArrayStream();
        new ModelAdapter().writeRecord(record, new RecordWriter(new OffsetStream(out)));

        ShortRecord3 read = new ShortRecord3();
        new ModelAdapter().readRecord(read,
                new BinaryReader(AsyncStream.wrap(new ByteArrayInputStream(out.toByteArray()))), new TimedValue());
        assertEquals(1, read.getCode());
        assertEquals(2, read.getCount());
    }
}
