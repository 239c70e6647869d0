package app.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class SystemFontRegistryTest {

    /** The font folders come back as a copy of the registry's array, which a font lookup scans. */
    @Test
    public void getFoldersReturnsACopyOfTheFolders() {
        SystemFontRegistry registry = SystemFontRegistry.getInstance();
        String[] folders = registry.getFolders();

        assertArrayEquals(folders, registry.getFolders());
        assertNotSame(folders, registry.getFolders());
    }
}
