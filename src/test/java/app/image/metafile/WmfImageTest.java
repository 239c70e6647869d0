package app.image.metafile;

import app.files.stream.ByteArrayStream;
import app.imaging.lib.engine.core.internal.records.ByteRecord;
import wmf.header.NullRecord;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

import static org.junit.Assert.*;

public class WmfImageTest
{
    /** A record of odd size is padded, so the record after it reads back in place. */
    @Test
    public void writesThePadByteOfAnOddRecord() throws Exception
    {
        // header only: type 1, 9 words of header, version 0x300, file size 9 words
        byte[] header = {1, 0, 9, 0, 0, 3, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        WmfImage image = new WmfImage(new ByteArrayInputStream(header));
        ByteRecord odd = new ByteRecord((short) 0x0999);
        odd.readFrom(new byte[] {1, 2, 3}, 0, 3);
        image.addRecord(odd);
        image.addRecord(new NullRecord());
        ByteArrayStream out = new ByteArrayStream();
        image.writeTo(out);

        Iterator<MetafileRecord> records = new WmfImage(new ByteArrayInputStream(
                Arrays.copyOf(out.getBuffer(), (int) out.getLength()))).getRecordIterator();
        assertEquals(0x0999, records.next().getType());
        assertEquals(0, records.next().getType());
    }
}
