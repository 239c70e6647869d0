/*
 * Helpers for fonts: collecting font file paths from the system font directory, choosing a font
 * quality level from the platform id, and loading a bundled resource into a stream. Both locale
 * fields are set once, when the class is loaded.
 */
package app.font.format;

import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.UserDirs;
import app.dex.io.PathUtil;
import app.exceptions.InvalidOperationException;
import app.font.registry.FontFileList;
import app.geometry.core.ByteUtils;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.mapping.BiMap;
import thread.sched.ManagedThread;
import ui.tag.MethodTag;

import java.io.IOException;
import java.io.InputStream;

public final class FontSupport {
    private static final CultureInfo defaultLocale;
    private static final CultureInfo nzLocale;

    static {
        // Taken from the culture of the thread that first initialises this class.
        defaultLocale = ManagedThread.current().getCulture();
        nzLocale = new CultureInfo("en-nz");
    }

    /**
     * Adds each listed font file as both key and value, joining relative names onto the font
     * directory. If the directory string is empty, the map is left unchanged. A SecurityException
     * ends the loop quietly and keeps any entries already added.
     */
    public static void addFontFiles(BiMap<String, String> fonts) {
        String dir = getFontDirectory();
        if (!ByteUtils.isNonEmpty(dir)) {
            return;
        }
        try {
            for (String file : new FontFileList().names()) {
                if (!PathUtil.isRooted(file)) {
                    file = PathUtil.combine(dir, file);
                }
                fonts.putEntry(file, file);
            }
        } catch (SecurityException e) {
        }
    }

    /**
     * Platform ids 0 to 3 map to quality 0, id 6 maps to 2, and every other id maps to 1.
     */
    public static int getFontQuality() {
        int platform = UserDirs.getPlatformLocator().getPlatformId();
        switch (platform) {
            case 0:
            case 1:
            case 2:
            case 3:
                return 0;
            case 6:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * The name is resolved through MethodTag's class resource lookup, so a relative name is looked
     * up beside that class. A missing resource and a failed read raise the same
     * InvalidOperationException.
     */
    public static AsyncStream loadFontResource(String name) {
        AsyncStream buffer;
        InputStream stream = MethodTag.class.getResourceAsStream(name);
        if (stream == null) {
            throw new InvalidOperationException(SystemStrings.formatString("Cannot find resource '{0}'.", name));
        }
        try {
            AsyncStream loaded = ByteBuffer2.fromStream(stream);
            buffer = loaded;
        } catch (io.IOException2 ex) {
            buffer = null;
        }
        if (buffer == null) {
            throw new InvalidOperationException(SystemStrings.formatString("Cannot find resource '{0}'.", name));
        }
        return buffer;
    }

    /**
     * Joins the WINDIR environment variable with "Fonts". A SecurityException yields an empty
     * string, which addFontFiles treats as having no directory.
     */
    public static String getFontDirectory() {
        try {
            String windir = UserDirs.getEnvVar("WINDIR");
            return PathUtil.combine(windir, "Fonts");
        } catch (SecurityException e) {
            return SystemStrings.EMPTY;
        }
    }
}
