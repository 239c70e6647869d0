package wmf.records;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MetafileImageTest {

    /** The records of a plain WMF start after its 18-byte header, whatever its object count. */
    @Test
    public void recordsStartAfterTheHeader() {
        // header (type 1, 9 words, version 0x300, 12 words, 2 objects, largest record 3 words);
        // EOF record
        byte[] wmf = {1, 0, 9, 0, 0, 3, 12, 0, 0, 0, 2, 0, 3, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0};
        MetafileImage image = new MetafileImage(wmf);
        assertEquals(2, image.getObjectCount());
        assertEquals(18, image.getHeaderSize());
    }
}
