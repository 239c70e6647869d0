package lib.common.resources;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CurveSetTableTest {

    /** A two-point curve with a gentle slope gives a straight line, not a flat table. */
    @Test
    public void twoPointCurveGivesALine() {
        // version 1, channel mask 1, then 2 points stored as y, x: (0, 0) and (255, 128).
        byte[] data = {0, 1, 0, 0, 0, 1, 0, 2, 0, 0, 0, 0, 0, (byte) 128, 0, (byte) 255};
        CurveSetTable table = new CurveSetTable(1);
        table.setData(data);
        byte[] lookup = table.getTables()[0];
        assertEquals(127, lookup[0] & 0xFF);
        assertEquals(191, lookup[128] & 0xFF);
        assertEquals(255, lookup[255] & 0xFF);
    }
}
