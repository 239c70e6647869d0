package lib.common.cidfont;

import lib.common.encoding.GlyphCodeMapper;
import font.opentype.table.FontTableView;
import font.opentype.table.FontSource;
import app.number.value.DocumentContext;
import app.number.value.PdfEncryptable;
import app.number.value.PdfNamed;
import app.number.value.PdfObject;
import app.number.value.PdfObjectUtils;
import app.number.value.PdfString;

/**
 * Common operations a font offers for encoding, measuring and embedding text.
 */
public interface Type1FontModel extends PdfEncryptable {
    String getSubsetTag();

    FontTableView getFont();

    double measure(PdfString text, double fontSize);

    GlyphCodeMapper getEncoding();

    PdfNamed getSubtype();

    void setSubsetFlag();

    double scaleWidth(double width);

    boolean isCidFont();

    boolean hasFontFileObject();

    FontTableView getLoadedFont();

    FontContext getFontDescriptor2();

    String getBaseName();

    boolean isSubsetFont();

    @Override
    DocumentContext getContext();

    PdfNamed getType();

    void reset();

    boolean isLoaded();

    void embedFontFile();

    FontSource getFontSource();

    double scaleHeight(double height);

    void updateFontFile(boolean useStandardEncoding);

    /**
     * Drops the cached tables, renames the font with a fresh subset prefix and removes its font
     * file.
     */
    void writeFontDict();

    FontSource getCachedFontData();

    /**
     * The encoded result goes into targetOutput[0]. A false return means the text cannot be shown
     * with this font.
     */
    boolean encodeText(String plainText, PdfString[] targetOutput);

    boolean isEmbedded();

    boolean isFontFileEmbedded();

    PdfNamed getBaseFont();

    double getDoubleProperty(String key, double defaultValue);

    double measureRange(
            PdfString text,
            int start,
            int length,
            double fontSize,
            RectangleD[][] boundingBoxes);
    /**
     * The ascent at the given font size; scaleWidth gives it in every font (from the descriptor,
     * else from the font program's ascender).
     */
    default double getAscent(double fontSize) {
        return scaleWidth(fontSize);
    }

    /**
     * The descent at the given font size, which scaleHeight gives in every font.
     */
    default double getDescent(double fontSize) {
        return scaleHeight(fontSize);
    }

    /**
     * Embeds the font file or removes it, as updateFontFile does.
     */
    default void setCurrent(boolean embedded) {
        updateFontFile(embedded);
    }

    /**
     * Whether the font could be loaded, as isLoaded tells.
     */
    default boolean isReady() {
        return isLoaded();
    }

    /**
     * Undoes setSubsetFlag: the font gets a fresh name and loses its font file, as writeFontDict
     * does.
     */
    default void disable() {
        writeFontDict();
    }

    /**
     * The font descriptor; a font without one (a standard font) has no embedding state to report.
     */
    default FontContext getUsage() {
        return getFontDescriptor2();
    }

    /**
     * The font name without its subset tag, as getBaseName gives it.
     */
    default String getName() {
        return getBaseName();
    }

    /**
     * The Name entry of the font dictionary; null when it is missing or not a string.
     */
    default PdfString getNameEntry() {
        PdfObject entry = PdfObjectUtils.unwrapValue(toDictionary().getObject("Name"));
        return entry != null && entry.isString() ? entry.asString() : null;
    }

    /**
     * Whether the font descriptor names a font family.
     */
    default boolean hasFontFamily() {
        return getFontDescriptor2() != null && getFontDescriptor2().getDictionary().containsKey("FontFamily");
    }

    /**
     * The FontFamily entry of the font descriptor; null when there is no descriptor or the entry
     * is missing or not a string.
     */
    default PdfString getFontFamily() {
        if (!hasFontFamily()) {
            return null;
        }
        PdfObject entry = PdfObjectUtils.unwrapValue(getFontDescriptor2().getDictionary().getObject("FontFamily"));
        return entry != null && entry.isString() ? entry.asString() : null;
    }
}
