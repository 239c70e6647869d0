package app.tags;

import static org.junit.Assert.assertEquals;

import lib.common.geometry.OffsetStream;
import lib.common.resources.ClassIdentifier;
import app.io.streams.ByteBuffer2;

import org.junit.Test;

public class RawBytesTagTest {

    /** A tag read without data, as the readers make for other types, writes its key and id only. */
    @Test
    public void tagWithoutDataWritesKeyAndId() {
        RawBytesTag tag = new RawBytesTag(new ClassIdentifier("Nm  "), 0x54455854);
        OffsetStream stream = new OffsetStream(new ByteBuffer2());

        tag.write(stream);

        assertEquals(tag.getLength(), stream.getLength());
    }
}
