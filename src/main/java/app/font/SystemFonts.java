/*
 * Builds a family map once, during class initialization, from the local graphics environment's
 * family names, and exposes that map through getFamilies.
 */
package app.font;

import java.awt.GraphicsEnvironment;
import java.util.Locale;
import java.util.Map;
import pdf.file.PdfFile;

public final class SystemFonts
{
    private static Map<String, PdfFile[]> families;

    static
    {
        var existingNames = GraphicsEnvironment
            .getLocalGraphicsEnvironment()
            .getAvailableFontFamilyNames(Locale.ROOT);

        families = FontFamilies.buildFamilyMap(existingNames);
    }

    public static Map<String, PdfFile[]> getFamilies()
    {
        return families;
    }
}
