package emf.parse;

import app.office.graphics.vector.emf.core.base.EmfRecord;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import static org.junit.Assert.*;

public class EmfMetafileReaderTest
{
    /** A text-alignment record (type 22) with its single value reads as a record of that type. */
    @Test
    public void readsATextAlignmentRecord() throws Exception
    {
        EmfMetafileReader reader = new EmfMetafileReader();
        reader.setInputStream(new ByteArrayInputStream(new byte[] {22, 0, 0, 0, 12, 0, 0, 0, 24, 0, 0, 0}));
        EmfRecord record = reader.readRecord();
        assertEquals(22, record.getType());
        assertEquals(4, record.getSize());
    }
}
