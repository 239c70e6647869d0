package app.preview.parse;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class EpsBinaryParserTest {

    /** A header whose checksum is the XOR of all fourteen words before it is accepted. */
    @Test
    public void headerWithFullChecksumIsAccepted() {
        byte[] file = new byte[32];
        System.arraycopy(EpsBinaryParser.SIGNATURE, 0, file, 0, 4);
        file[4] = 30;  // PostScript offset, length 0
        file[12] = 30; // WMF offset
        file[16] = 2;  // WMF length
        for (int i = 0; i < 28; i++) {
            file[28 + (i & 1)] ^= file[i];
        }
        assertNotNull(new EpsBinaryParser().parseBinary(file));
    }
}
