/*
 * Builds and normalizes font family tables. buildFamilyMap fills a map sorted by a locale
 * comparator, keyed by family name, with four PdfFile faces per name from createFaces. createFonts
 * turns each key of such a map into a FontFamily, logging and skipping any name whose construction
 * throws a RuntimeException. normalizeFamily maps a requested name to the family that PdfFile
 * actually resolves, keeping results in a shared cache guarded by a lock.
 */
package app.font;

import app.arrays.dynamic.AbstractStringComparator;
import app.arrays.dynamic.UserDirs;
import app.font2.FontResource;
import app.graphics.geometry.FontFamily;
import app.mapping.GenericList;
import app.net.log.Log2;
import pdf.file.PdfFile;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class FontFamilies
{
    public static FontFamily[] createFonts(Map<String, PdfFile[]> familyMap, FontResource resource)
    {
        var items = new GenericList<FontFamily>();

        var length = familyMap.size();

        var array = familyMap.keySet().toArray(new String[length]);

        for (int i = 0; i < length; i++)
        {
            try
            {
                items.add(new FontFamily(array[i], resource));
            }
            catch (RuntimeException rex)
            {
                Log2.logLine("Unable to crate FontFamily for :" + array[i] + UserDirs.osName + rex.getMessage());
            }
        }

        // The result holds only the families that were built, so it can be shorter than the map,
        // or empty if every construction failed.
        return items.toArray(new FontFamily[0]);
    }

    public static Map<String, PdfFile[]> buildFamilyMap(String[] names)
    {
        var familyMap = newFamilyMap();

        for (var name : names)
        {
            familyMap.put(name, createFaces(name));
        }

        return familyMap;
    }

    public static TreeMap<String, PdfFile[]> newFamilyMap()
    {
        return new TreeMap<>(AbstractStringComparator.createLocaleComparator());
    }

    static PdfFile[] createFaces(String familyName)
    {
        // Index i is passed both as the PdfFile constructor's second argument and, below, to
        // deriveFont.
        var fonts = new PdfFile[4];

        for (int i = 0; i <= 3; i++)
        {
            fonts[i] = new PdfFile(familyName, i, 1);
        }

        PdfFile baseFont = null;

        // The first face whose reported family equals the requested name becomes the base.
        for (int i = 0; i <= 3; i++)
        {
            if (familyName.equals(fonts[i].getFamily(Locale.ROOT)))
            {
                baseFont = fonts[i];
                break;
            }
        }

        // If no face matches, the four faces as constructed are returned.
        if (baseFont == null)
        {
            return fonts;
        }

        // Each face whose family differs from the name is replaced by baseFont.deriveFont(i),
        // keeping its index.
        for (int i = 0; i <= 3; i++)
        {
            if (!familyName.equals(fonts[i].getFamily(Locale.ROOT)))
            {
                fonts[i] = baseFont.deriveFont(i);
            }
        }

        return fonts;
    }


    /**
     * Maps requested names to normalized ones. A name is stored only when it normalizes to
     * something other than itself and other than the default family.
     */
    private static final HashMap<String, String> cache = new HashMap<String, String>();

    /**
     * Family that PdfFile reports for an empty name; a requested name resolving to this is treated
     * as unresolved and returned as given.
     */
    private static final String defaultFamilyName = new PdfFile("", 0, 1)
        .getFamily(Locale.ROOT);

    public static String normalizeFamily(String family)
    {
        var cache = FontFamilies.cache;

        // HashMap is not thread-safe, so the lookup and the put share one lock.
        synchronized (cache)
        {
            var norm = cache.get(family);

            if (norm == null)
            {
                norm = new PdfFile(family, 0, 1).getFamily(Locale.ROOT);
            }

            // For example, a name that resolves to the default family is returned unchanged and
            // not cached, so later calls build a PdfFile again.
            if (norm.equals(family) || norm.equals(defaultFamilyName))
            {
                return family;
            }

            cache.put(family, norm);

            return norm;
        }
    }
}
