/*
 * Reads the FirstChar, Widths, ToUnicode and Encoding entries of the font dictionary on demand,
 * and caches the first three in fields so later calls reuse them. setToUnicode and getResources2
 * share the cached CMap, and getResources2 loads it from the dictionary only when nothing is
 * cached yet. encodeText relies on the base class's encoding, rejects text that maps to a zero
 * width, and then records the used codes in an embedded table-based font.
 */
package lib.common.cidfont;

import app.font.cmap.CMap;
import font.opentype.table.TableAccess;
import font.opentype.table.ValueKey;
import app.array.ArgumentOutOfRangeException;
import app.collections.GrowableList;
import font.encoding.glyphlist.FontFactory;
import app.number.value.PdfContextHolder;
import app.number.value.PdfEncryptable;
import app.number.value.PdfObject;
import app.number.value.PdfString;
import app.stream.filter.FilteredStream;

public abstract class AbstractType1Font extends PdfFont
        implements PdfObjectHolder {
    private CMap toUnicodeStream;
    /**
     * Integer.MIN_VALUE marks "not read yet"; the first call to getFirstChar replaces it with 0 or
     * with the dictionary's FirstChar value.
     */
    private int firstChar = Integer.MIN_VALUE;
    private GrowableList widths;

    protected AbstractType1Font(PdfEncryptable pdfDictionary) {
        super(pdfDictionary);
    }

    public final int getFirstChar() {
        if (firstChar == Integer.MIN_VALUE) {
            firstChar = 0;
            PdfObject obj = getFontDict().getObject("FirstChar");

            if (obj != null) {
                firstChar = obj.asNumber().getIntValue();
            }
        }

        return firstChar;
    }

    public final void setToUnicode(CMap newToUnicode) {
        // The new CMap needs an output stream that has a parent, because that parent becomes the
        // indirect ToUnicode entry below.
        if (newToUnicode.getOutput() == null ||
                newToUnicode.getOutput().getParent() == null)
            throw new ArgumentOutOfRangeException("PdfModel should be initialized");

        if (getFontDict().containsKey("ToUnicode")) {
            // If the dictionary's current ToUnicode stream is not the one held in toUnicodeStream,
            // its indirect object is passed to the source reference before the entry is
            // overwritten.
            if (toUnicodeStream == null
                    || toUnicodeStream.getOutput() != getFontDict().getObject("ToUnicode").asStream())
                getSourceRef()
                        .addEntry(getFontDict().getObject("ToUnicode").getIndirectObject());
        }

        toUnicodeStream = newToUnicode;
        getFontDict().putIndirectEntry("ToUnicode", toUnicodeStream.getOutput().getParent());
    }

    public final GrowableList getWidths() {
        if (widths == null) {
            PdfObject widthsObj = getFontDict().getObject("Widths");
            if (widthsObj != null) {
                widths = widthsObj.toArray().createIterator();
            }
        }

        return widths;
    }

    @Override
    public final CMap getResources2() {
        if (toUnicodeStream == null && getFontDict().containsKey("ToUnicode")) {
            PdfObject unicodeObj = getFontDict().getObject("ToUnicode");
            // A reference is resolved first, so the stream and name tests below see the target
            // object.
            if (unicodeObj.isReference())
                unicodeObj = unicodeObj.getIndirectObject().resolveTarget();

            if (unicodeObj.isStream()) {
                PdfContextHolder unicodeStreamObj = unicodeObj.asStream();

                FilteredStream fd = unicodeStreamObj.getStream();
                try {
                    toUnicodeStream = new CMap(fd.getDecodedData());

                    // Linking the CMap to its stream lets setToUnicode tell whether the dictionary
                    // entry is the one already held.
                    toUnicodeStream.setOutput(unicodeStreamObj);
                } finally {
                    // The decoded stream is disposed even when CMap parsing throws.
                    if (fd != null)
                        fd.dispose();
                }
            } else if (unicodeObj.isDirect()) {
                toUnicodeStream = FontFactory.loadFont(unicodeObj.toPdfName().getName());
            }

        }

        return toUnicodeStream;
    }


    public final PdfObject getEncoding2() {
        return getFontDict().getObject("Encoding");
    }

    @Override
    public final boolean encodeText(
            String plainText,
            PdfString[] targetOutput) {
        if (!super.encodeText(plainText, targetOutput))
            return false;

        // An encoded result that contains a NUL character is rejected.
        if (targetOutput[0].getText().indexOf("\000") != -1)
            return false;

        GrowableList fontWidth = getWidths();
        if (fontWidth != null) {
            int firstChar = getFirstChar();

            for (int j = 0; j < plainText.length(); j++) {
                if (plainText.charAt(j) == 0)
                    continue;
                // With FirstChar 32, the character 'A' (65) reads width index 33, and a width of 0
                // there rejects the text; characters below FirstChar or past the end of the array
                // are not checked.
                if (plainText.charAt(j) >= firstChar && fontWidth.size() > plainText.charAt(j) - firstChar &&
                        ((PdfObject) fontWidth.get(plainText.charAt(j) - firstChar)).asNumber()
                                .getDoubleValue() == 0.0D)
                    return false;
            }
        }

        if (isEmbedded()) {
            Object fontObj = getLoadedFont();

            if (fontObj instanceof TableAccess) {
                TableAccess trueTypeFont = (TableAccess) fontObj;

                // Each code of the encoded string is added to the font's observables only if it is
                // not already there, so repeated characters add nothing.
                ValueKey[] iarr = getEncoding().getCodes(targetOutput[0]);
                for (ValueKey i : iarr)
                    if (!trueTypeFont.observables().containsElement(i))
                        trueTypeFont.observables().add(i);

            }
        }
        return true;
    }
}
