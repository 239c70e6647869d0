package app.number.value;

import font.encoding.glyphlist.CMapTextDecoder;

/**
 * This interface introduces some of the methods for building and providing pdf string object.
 */
public interface PdfString extends PdfObject {
    /**
     * Returns the string value.
     *
     * @return String value.
     */
    String getStringValue();

    /**
     * Reads one character by position. length2 gives the count to stay within.
     */
    char charAt2(int index);

    /**
     * Set the text encoding for the value in the string.
     *
     * @param encoding encoder and decoder for the text values of the PdfString.
     */
    void setEncoding(CMapTextDecoder encoding);

    /**
     * Returns the length of the string value.
     *
     * @return Returns the length of the string value.
     */
    int length2();

    /**
     * Returns the text of the string.
     *
     * @return String value which represent the text.
     */
    String getText();

    /**
     * Return encoding which is using inside.
     *
     * @return returns {@link CMapTextDecoder} encoding for {@link PdfString}
     */
    CMapTextDecoder getEncoding();
}
