/*
 * Resolves a family name to an array of per-style font variants through a FontResource handle,
 * following aliases until a lookup succeeds, and then answers per-style size questions. Font faces
 * and AWT FontMetrics are looked up lazily and cached in two maps keyed by the style int. Metric
 * getters prefer face data and otherwise fall back to AWT metrics built at double size and halved.
 * Static logical families are resolved once at class load, and the default accessors hand out
 * clones of one of them.
 */
package app.graphics.geometry;

import app.arrays.dynamic.SystemStrings;
import app.bytes.FontFace;
import app.bytes.FontFaceGroup;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.dex.util.access.TypeUtil;
import app.font2.FontResource;
import app.font2.SystemFontResource;
import app.imaging.units.Leading;
import font.fallback.FontAliasMap;
import font.fallback.FontFallback;
import font.fallback.GenericFontResolver;
import pdf.file.PdfFile;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

public final class FontFamily implements Cloneable {
    private String familyName;
    private boolean generic;
    private PdfFile[] fonts;
    private Map<Integer, FontMetrics> metricsCache;
    private Map<Integer, FontFace> glyphCache;
    /**
     * Shared by every instance and used only to obtain FontMetrics for derived fonts.
     */
    private static final Container container = new Container();

    private FontResource manager;
    private static final SystemFontResource registry
            = new SystemFontResource();
    private static final FontFamily logicalFamilyTwo;
    private static final FontFamily logicalFamilyOne;
    private static final FontFamily logicalFamilyZero;

    static {
        // Runs once during class initialization; an exception thrown here surfaces as
        // ExceptionInInitializerError on first use of FontFamily.
        final FontFamily one0 = GenericFontResolver.resolveGenericFamily(2);
        final FontFamily one1 = GenericFontResolver.resolveGenericFamily(1);
        final FontFamily one2 = GenericFontResolver.resolveGenericFamily(0);

        logicalFamilyTwo = one0;
        logicalFamilyOne = one1;
        logicalFamilyZero = one2;
    }

    public FontFamily(final String fontName) {
        // A null resource makes initialize build the fallback-chain resource over the static
        // registry.
        this(fontName,
                null);
    }

    public FontFamily(String name,
            final FontResource resource) {
        metricsCache = new HashMap<>();
        glyphCache = new HashMap<>();
        initialize(name,
                resource);
    }

    private void initialize(String name, final FontResource resource) {
        if (name == null) {
            throw new ArgumentNullException("name");
        } else {
            // A caller-supplied resource is used as is; only null triggers the fallback-chain
            // wrapper.
            manager = resource == null
                    ? TypeUtil.createElementOverridden(FontFallback.getFallbackChain(),
                            registry)
                    : resource;
            PdfFile[] root = manager.getHandle().lookupFamilies(name);
            String font = null;

            // Follow aliases until the family resolves or the alias stops changing
            while ((root == null)
                    && name.equals(font = FontAliasMap.resolveAlias(name)) == false) {
                // For example, if "A" is not found and aliases to "B", "B" is tried next; if "B"
                // is also missing and resolves to itself, the loop ends and the exception names
                // "B", not "A".
                name = font;
                root = manager.getHandle().lookupFamilies(name);
            }

            if (root == null) {
                throw new ArgumentRangeException(SystemStrings.formatString("FontFamily '{0}' not found", name), name);
            }

            // Slot 0 must be filled because selectFont falls back to it for every style.
            if (root[0] == null) {
                throw new ArgumentRangeException(SystemStrings.formatString("FontFamily '{0}' not supported", name), name);
            }

            fonts = root;
            // The stored name comes from the resolved font rather than from the request, so an
            // alias ends up under its target's name.
            familyName = fonts[0].getFamily();
            name = familyName.toLowerCase();
            generic = "sansserif".equals(name) || "serif".equals(name)
                    || "monospaced".equals(name)
                    || "dialog".equals(name)
                    || "dialoginput".equals(name);
        }
    }

    public static FontFamily[] getAllFamilies() {
        return registry.getFaces();
    }

    public static FontFamily getLogicalFamilyOne() {
        // Object.clone is shallow, so the clone shares the fonts array and both caches with the
        // static instance.
        return (FontFamily)logicalFamilyOne.cloneInstance();
    }

    private FontMetrics getFontMetrics(final int fontStyle) {
        FontMetrics mt = metricsCache.get(fontStyle);

        if (mt == null) {
            final PdfFile fo = selectFont(fontStyle);
            // Built once per style; the size is twice the units per em, so callers halve the
            // metrics to get values on the em scale.
            final Map map = Leading.attributesFor(fo.getAttributes(),
                    fontStyle,
                    true);
            map.put(TextAttribute.SIZE,
                    (float) (getMaxGlyphSize(fontStyle) << 1));
            mt = container.getFontMetrics(fo.deriveFont(map));
            metricsCache.put(fontStyle,
                    mt);
        }
        return mt;
    }

    private Object cloneInstance() {
        try {
            return clone();
        } catch (final CloneNotSupportedException e) {
            // FontFamily implements Cloneable, so this branch only converts the checked exception
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public final FontFace getGlyph(final int fontStyle) {
        FontFace glyph = glyphCache.get(fontStyle);
        if (glyph == null) {
            glyph = manager.getHandle().findFont(getFamilyName(),
                    fontStyle);
            glyphCache.put(fontStyle,
                    glyph);
        }

        return glyph;
    }

    public final void dispose() {
    }

    /**
     * Generic families use hasFont only. Otherwise a style without its own face still counts as
     * displayable when the family group has a style mask of 0, and falls back to hasFont when the
     * group is missing or has no faces.
     */
    public final boolean canDisplay(int glyphStyle) {
        if (generic) {
            return hasFont(glyphStyle);
        } else {
            boolean res = getGlyph(glyphStyle) != null;
            if (!res) {
                final FontFaceGroup variant = manager.getHandle().findFamily(getFamilyName());

                if (variant == null || variant.getFaceCount() == 0) {
                    return hasFont(glyphStyle);
                }
                if (variant.getStyleMask() == 0) {
                    return true;
                }
            }

            return res;
        }
    }

    public final int getWidth(final int a) {
        final FontFace pw = getGlyph(a);
        // Without a face, the width falls back to half the metrics ascent.
        return pw == null ? getAscent2(a) : pw.getWidth();
    }

    public final int getDescent2(final int fontStyle) {
        final FontFace iface = getGlyph(fontStyle);
        // The shift halves the descent because getFontMetrics derives fonts at double size.
        return iface == null ? getFontMetrics(fontStyle).getDescent() >> 1 : iface.getDescent();
    }

    // The low two bits select the style variant; a missing variant falls back to the first font
    final PdfFile selectFont(final int argsFlags) {
        // For example, style 6 gives index 2, and an empty slot 2 yields fonts[0]; because indexes
        // up to 3 are read, the resolved array needs four slots.
        return fonts[argsFlags & 3] != null ? fonts[argsFlags & 3] : fonts[0];
    }

    public final int getHeight5(int argsFlags) {
        final FontFace argumentsFlags = getGlyph(argsFlags);
        // With a face, this returns its ascent; without one, it returns half the metrics height.
        return argumentsFlags == null ? getFontMetrics(argsFlags).getHeight() >> 1 : argumentsFlags.getAscent();
    }

    public final String getFamilyName() {
        return familyName;
    }

    @Override
    public final boolean equals(final Object object) {
        // Names compare case-insensitively, so "Serif" equals "serif"; hashCode lowercases to stay
        // consistent with this.
        return this == object ? true
                : !(object instanceof FontFamily) ? false
                : getFamilyName().equalsIgnoreCase(((FontFamily) object).getFamilyName());
    }

    @Override
    public final int hashCode() {
        return getFamilyName().toLowerCase().hashCode();
    }

    public final boolean hasFont(final int i) {
        // selectFont falls back to fonts[0], which initialize has checked is non-null, so this is
        // true for every constructed instance.
        return selectFont(i) != null;
    }

    public final int getAscent2(final int b) {
        final FontMetrics stat = getFontMetrics(b);
        return stat.getAscent() >> 1;
    }

    @Override
    public final String toString() {
        return SystemStrings.formatString("[{0}: Name={1}]", FontFamily.class.getName(),
                getFamilyName());
    }

    public final int getMaxGlyphSize(final int size) {
        final FontFace fontFace = getGlyph(size);
        // The argument is passed to getGlyph as a style; 2048 is used when that style has no face.
        return fontFace == null ? 2048 : fontFace.getUnitsPerEm();
    }

    /**
     * The generic sans-serif family.
     */
    public static FontFamily getDefault() {
        return getLogicalFamilyOne();
    }

    /**
     * defaultFamily, getDefaultFamily and getInstance each return a new clone through getDefault.
     */
    public static FontFamily defaultFamily() {
        return getDefault();
    }

    public static FontFamily getDefaultFamily() {
        return getDefault();
    }

    public static FontFamily getInstance() {
        return getDefault();
    }

    public final String getName() {
        return getFamilyName();
    }

    /**
     * Same array source as getAllFamilies: the static registry's faces.
     */
    public static FontFamily[] getFamilies() {
        return getAllFamilies();
    }

    /**
     * The face of the given style, or null when the family has none.
     */
    public final FontFace getFontForStyle(int fontStyle) {
        return getGlyph(fontStyle);
    }
}
