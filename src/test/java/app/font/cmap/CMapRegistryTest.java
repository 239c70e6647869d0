package app.font.cmap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CMapRegistryTest {

    /** A CMap name as a document writes it, with ASCII hyphens, is known. */
    @Test
    public void knowsCMapNameWithAsciiHyphens() {
        assertTrue(CMapRegistry.getInstance().isCMap("90ms-RKSJ-H"));
    }
}
