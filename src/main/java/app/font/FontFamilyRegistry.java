/*
 * Holds a map from family name to faces, shared with its caller, plus the FontFamily array and
 * loader passed to initialize. register adds faces under a font's normalized family name, and
 * lookupFamilies normalizes a name before reading the map. findFont and findFamily delegate to the
 * loader, which stays null until initialize is called.
 */
package app.font;

import app.bytes.FontFaceGroup;
import app.bytes.FontFace;
import app.graphics.geometry.FontFamily;
import pdf.file.PdfFile;

import java.util.Locale;
import java.util.Map;

public final class FontFamilyRegistry
{
    private app.bytes.FontLoader lookup;

    private FontFamily[] fonts;

    /**
     * Kept as given rather than copied, so entries added by register show in the caller's map.
     */
    private final Map<String, PdfFile[]> familyMap;

    public FontFamilyRegistry(Map<String, PdfFile[]> familyMap)
    {
        this.familyMap = familyMap;
    }

    public final Map<String, PdfFile[]> getFamilyMap()
    {
        return familyMap;
    }

    public final FontFace findFont(String familyName, int index)
    {
        return lookup.loadFont(familyName, index);
    }

    public final FontFaceGroup findFamily(String name)
    {
        return lookup.loadMap(name);
    }

    public final void initialize(FontFamily[] fonts, app.bytes.FontLoader loader)
    {
        this.lookup = loader;
        this.fonts = fonts;
    }

    public final void register(PdfFile font)
    {
        // Replaces any existing entry under the same normalized name.
        var name = FontFamilies.normalizeFamily(font.getFamily(Locale.ROOT));

        familyMap.put(name, FontFamilies.createFaces(name));
    }

    public final PdfFile[] lookupFamilies(String family)
    {
        // A null family returns null; an unknown name also yields null from Map.get.
        if (family == null)
        {
            return null;
        }

        var name = FontFamilies.normalizeFamily(family);

        return familyMap.get(name);
    }

    public final FontFamily[] getFonts()
    {
        return fonts;
    }
}
