package uuid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UuidTest {

    /** The fourth group is the top 16 bits of the 64-bit field, the last group its low 48. */
    @Test
    public void formatsTheFiveGroups() {
        Uuid uuid = new Uuid(0x633C80A4, (short) 0x1843, (short) 0x482B, 0x1A2B0000ABCDEF01L);
        assertEquals("{633C80A4-1843-482B-1A2B-0000ABCDEF01}", uuid.toString());
    }
}
