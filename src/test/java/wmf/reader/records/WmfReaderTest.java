package wmf.reader.records;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import org.junit.Test;

public class WmfReaderTest {

    /** A disk metafile (type 2) starts with its standard header: 9 words, then the records. */
    @Test
    public void readsTheHeaderOfADiskMetafile() throws Exception {
        // type, header words, version, file words, objects, largest record, reserved; EOF record
        byte[] wmf = {2, 0, 9, 0, 0, 3, 12, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0};
        WmfReader reader = new WmfReader();
        reader.open(new ByteArrayInputStream(wmf));
        assertEquals(12, reader.getWmfHeader().getFileSize());
    }
}
