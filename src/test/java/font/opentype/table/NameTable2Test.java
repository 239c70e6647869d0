package font.opentype.table;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NameTable2Test {

    /** Writing a table keeps a name set before; its default does not replace it. */
    @Test
    public void writeKeepsNameSetBefore() {
        NameTable2 names = new NameTable2(null, null);
        names.setNameEntry(2, "Bold");
        names.writeTo(new byte[1][], new long[1], new long[1]);
        assertEquals("Bold", names.getNameString(2));
    }
}
