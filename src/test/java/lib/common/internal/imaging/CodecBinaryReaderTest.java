package lib.common.internal.imaging;

import static org.junit.Assert.assertEquals;

import app.files.stream.AsyncStream;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class CodecBinaryReaderTest {

    /** Once switched to big-endian, numbers are read most significant byte first. */
    @Test
    public void bigEndianReaderReadsHighByteFirst() {
        CodecBinaryReader reader = new CodecBinaryReader(AsyncStream.wrap(new ByteArrayInputStream(
                new byte[] {0x12, 0x34, 0x12, 0x34, 0x56, 0x78})));
        reader.enableScratch(true);
        assertEquals(0x1234, reader.readInt16());
        assertEquals(0x12345678, reader.readInt32());
    }
}
