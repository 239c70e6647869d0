package wmf.header;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Rectangle;

import lookup.exception.ChainedException;
import org.junit.Test;

public class PlaceableHeaderTest {

    /**
     * A placeable WMF header: key 9AC6CDD7, handle, bounds, units per inch, reserved, then a
     * checksum that XORs the ten words before it (little-endian throughout).
     */
    private static final byte[] HEADER = {
            (byte) 0xD7, (byte) 0xCD, (byte) 0xC6, (byte) 0x9A, 0, 0,
            10, 0, 20, 0, (byte) 0xE8, 0x03, (byte) 0xF4, 0x01, (byte) 0xA0, 0x05,
            0, 0, 0, 0, (byte) 0xB3, 0x50};

    @Test
    public void readsWritesAndChecksTheChecksum() throws Exception {
        PlaceableHeader header = new PlaceableHeader();
        assertEquals(22, header.read(HEADER, 0));
        assertEquals(new Rectangle(10, 20, 990, 480), header.bounds);
        assertEquals(1440, header.unitsPerInch);

        byte[] written = new byte[22];
        assertEquals(22, header.write(written, 0));
        assertArrayEquals(HEADER, written);

        byte[] corrupt = HEADER.clone();
        corrupt[8]++;
        try {
            new PlaceableHeader().read(corrupt, 0);
            fail("a wrong checksum must be rejected");
        } catch (ChainedException expected) {
        }
    }
}
