/*
 * Reads text-layout settings out of a nested tree of maps and lists held in one field, and turns
 * them into ParagraphSheet, ParserOptions, Cursor2, Size and Color2 values. Public getters reach
 * the tree through dotted paths given to PathSelector. A run lookup combines the path's
 * DefaultRunData with one RunArray entry before it is parsed. Style and paragraph sheets can be
 * built in two layers: a strict parse first parses the first entry of the matching ResourceDict
 * set as a base, then applies the run's own keys over it. Each iterator is disposed in a finally
 * block when it is a Disposable2, and the key-by-key parse loops rethrow failures as
 * DecodeException naming the key.
 */
package app.parser;

import app.mapping.GenericList;
import app.mapping.IntMap;
import app.mapping.KeyValue;
import encoding.charset.CodePage;
import app.arrays.dynamic.CharUnicodeUtil;
import app.arrays.dynamic.Converter;
import app.array.Disposable2;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.Color2;
import lib.common.geometry.Size;
import app.pdf.exception.DecodeException;

public class EngineDataReader {
    /**
     * Root of the engine data tree; every lookup in this class starts here with a dotted path.
     */
    private IntMap<String, Object> engineData;

    /**
     * Stores the given map as is, so later changes the caller makes to it are seen by every
     * getter.
     */
    public EngineDataReader(IntMap<String, Object> data) {
        this.engineData = data;
    }

    /**
     * With isStrict true, the base is the first ResourceDict.ParagraphSheetSet entry parsed with
     * isStrict false; otherwise it is a new ParagraphSheet. Either way, only the entries under the
     * "Properties" key of data are applied, and all other top-level keys are skipped.
     */
    private ParagraphSheet parseParagraphSheet(IntMap<String, Object> data, boolean isStrict) {
        ParagraphSheet parSheet;
        if (isStrict) {
            // Passing false here keeps the base parse from re-entering this branch, which would
            // otherwise recurse without end. The whole set entry is passed, so its own
            // "Properties" map supplies the base values.
            parSheet = this.parseParagraphSheet((IntMap<String, Object>) PathSelector.selectList(this.engineData, "ResourceDict.ParagraphSheetSet").get(0), false);
        } else {
            parSheet = new ParagraphSheet();
        }
        IntMap.ObjectMapIterator<String, Object> i = data.iterator();
        try {
            while (i.hasNext()) {
                KeyValue<String, Object> item = i.next();
                // Several "Properties" maps would be applied in iteration order onto the same
                // sheet, and a later key overwrites an earlier value.
                if (SystemStrings.equalsString(item.getKey(), "Properties")) {
                    IntMap.ObjectMapIterator<String, Object> i2 = ((IntMap)item.getValue()).iterator();
                    try {
                        while (i2.hasNext()) {
                            item = i2.next();
                            try {
                                // Each key is tested on its own, so keys this method does not
                                // recognise are ignored and do not fail the parse.
                                if (SystemStrings.equalsString(item.getKey(), "Justification")) parSheet.setAlign(Converter.toInt32(item.getValue()));
                                if (SystemStrings.equalsString(item.getKey(), "FirstLineIndent")) parSheet.setFirstIndent(Converter.toDouble(item.getValue()));
                                if (SystemStrings.equalsString(item.getKey(), "StartIndent")) parSheet.setIndent(Converter.toDouble(item.getValue()));
                                if (SystemStrings.equalsString(item.getKey(), "EndIndent")) parSheet.setLastIndent(Converter.toDouble(item.getValue()));
                                if (SystemStrings.equalsString(item.getKey(), "SpaceBefore")) parSheet.setSpacingBefore(Converter.toDouble(item.getValue()));
                                if (SystemStrings.equalsString(item.getKey(), "SpaceAfter")) parSheet.setSpacingAfter(Converter.toDouble(item.getValue()));
                                if (SystemStrings.equalsString(item.getKey(), "AutoHyphenate")) {
                                    // Only a value whose string form is "true" (the String "true"
                                    // or Boolean true) enables hyphenation; any other value
                                    // disables it. A null
                                    // value throws here and is reported as a DecodeException for
                                    // this key.
                                    if (item.getValue().toString().equals("true")) {
                                        parSheet.setAutoHyphenate(true);
                                    } else {
                                        parSheet.setAutoHyphenate(false);
                                    }
                                }
                                if (SystemStrings.equalsString(item.getKey(), "HyphenatedWordSize")) parSheet.setMinHyphen(Converter.toInt32(item.getValue()));
                                if (SystemStrings.equalsString(item.getKey(), "PreHyphen")) parSheet.setMinHyphenPrefix(Converter.toInt32(item.getValue()));
                                if (SystemStrings.equalsString(item.getKey(), "PostHyphen")) parSheet.setMinHyphenSuffix(Converter.toInt32(item.getValue()));
                                if (SystemStrings.equalsString(item.getKey(), "ConsecutiveHyphens")) parSheet.setMinConsecutiveHyphens(Converter.toInt32(item.getValue()));
                                if (SystemStrings.equalsString(item.getKey(), "Zone")) parSheet.setHyphenZone(Converter.toDouble(item.getValue()));
                                // The three spacing keys share one conversion. The value must be a
                                // list, and each element becomes one double of an array of the
                                // same length, for example [0.8, 1.0, 1.33] giving a three-element
                                // array.
                                if (SystemStrings.equalsString(item.getKey(), "WordSpacing") || SystemStrings.equalsString(item.getKey(), "LetterSpacing") || SystemStrings.equalsString(item.getKey(), "GlyphSpacing")) {
                                    double[] d = toDoubleArray(item.duplicate());
                                    if (SystemStrings.equalsString(item.getKey(), "WordSpacing")) parSheet.setWordSpacing(d);
                                    if (SystemStrings.equalsString(item.getKey(), "LetterSpacing")) parSheet.setLetterSpacing(d);
                                    if (SystemStrings.equalsString(item.getKey(), "GlyphSpacing")) parSheet.setGlyphSpacing(d);
                                }
                                if (SystemStrings.equalsString(item.getKey(), "AutoLeading")) parSheet.setAutoLeading(Converter.toDouble(item.getValue()));
                                if (SystemStrings.equalsString(item.getKey(), "LeadingType")) parSheet.setLeadingType(Converter.toInt32(item.getValue()));
                                // Hanging, Burasagari and EveryLineComposer use the same "true"
                                // string test as AutoHyphenate.
                                if (SystemStrings.equalsString(item.getKey(), "Hanging")) parSheet.setHangingPunctuation(item.getValue().toString().equals("true"));
                                if (SystemStrings.equalsString(item.getKey(), "Burasagari")) parSheet.setWordWrap(item.getValue().toString().equals("true"));
                                if (SystemStrings.equalsString(item.getKey(), "KinsokuOrder")) parSheet.setSmartPunctuation(Converter.toInt32(item.getValue()));
                                if (SystemStrings.equalsString(item.getKey(), "EveryLineComposer")) parSheet.setEveryLineComposer(item.getValue().toString().equals("true"));
                            } catch (RuntimeException e) {
                                // `item` now holds the inner entry, so the message names the
                                // failing property key rather than "Properties".
                                throw new DecodeException(SystemStrings.concatAll("An error has occured when parsing key= [",item.getKey(),"] for ParagraphSheet"), e);
                            }
                        }
                    } finally {
                        // The disposal check runs even when a DecodeException leaves the loop, so
                        // the inner iterator is released before the outer one.
                        if (TypeUtil.isInstanceOf(i2, Disposable2.class))
                            i2.dispose();
                    }
                }
            }
        } finally {
            if (TypeUtil.isInstanceOf(i, Disposable2.class))
                i.dispose();
        }

        return parSheet;
    }

    /**
     * Throws or fails in PathSelector when the path or the index i does not exist; there is no
     * bounds check here.
     */
    private IntMap<String, Object> getRunEntry(String type, int i) {
        IntMap<String, Object> defaultRun = PathSelector.selectMap(this.engineData, SystemStrings.concatAll(type, ".DefaultRunData"));
        Object run = PathSelector.selectList(this.engineData, SystemStrings.concatAll(type, ".RunArray")).get(i);
        // The result is whatever PathSelector.merge builds from the default run map and this run
        // entry; callers iterate this combined map, not the raw RunArray entry.
        return PathSelector.merge(defaultRun, run);
    }

    /**
     * Each value is multiplied by 255 and converted with TypeUtil.toInt, so inputs are expected as
     * fractions from 0 to 1. Index 0 is alpha. Indices 1 to 3 are red, green and blue, or cyan,
     * magenta and yellow when type is 2. Index 4 is black and is only used for type 2. Values past
     * index 4 are ignored, and missing ones stay 0.
     */
    private static Color2 toColor(int type, GenericList<Object> vals) {
        int a = 0;
        int r = 0;
        int g = 0;
        int b = 0;
        int c = 0;
        int k = 0;
        int m = 0;
        int y = 0;

        int i = 0;
        GenericList.ListCursor<Object> iterator = vals.iterator();
        try {
            while (iterator.hasNext()) {
                // The list position, not the value, decides which component the value fills, so
                // the order of the Values list matters.
                int val = TypeUtil.toInt(Converter.toDouble(iterator.next()) * 255);
                if (i == 0) {
                    a = val;
                } else if (i == 1) {
                    if (type != 2) {
                        r = val;
                    } else {
                        c = val;
                    }
                } else if (i == 2) {
                    if (type != 2) {
                        g = val;
                    } else {
                        m = val;
                    }
                } else if (i == 3) {
                    if (type != 2) {
                        b = val;
                    } else {
                        y = val;
                    }
                } else if (i == 4) {
                    k = val;
                }
                i++;
            }
        }
        finally {
            if (TypeUtil.isInstanceOf(iterator, Disposable2.class))
                iterator.dispose();
        }
        // Worked example for type 2 with values [1, 0, 1, 0, 0]: a=255, c=0, m=255, y=0, k=0.
        // inverseK is 255, which gives r=255, g=0 and b=255.
        if (type == 2) {
            // CMYK to RGB
            int inverseK = 255 - k;
            // Integer arithmetic multiplies before dividing by 255, which keeps precision. Each
            // product is at most 255*255, so it cannot overflow an int.
            r = (255 - c) * inverseK / 255;
            g = (255 - m) * inverseK / 255;
            b = (255 - y) * inverseK / 255;
            return Color2.ofArgb((a), (r), (g), (b));
        } else {
            // For any type other than 2, the components read from the list are used directly.
            return Color2.ofArgb((a), (r), (g), (b));
        }
    }


    /**
     * A value that is not a GenericList fails the cast. Callers wrap that failure in a
     * DecodeException naming the key.
     */
    private static double[] toDoubleArray(KeyValue<String, Object> item) {
        GenericList<Object> values = (GenericList<Object>) item.getValue();
        // Sized from the list up front, so j always stays within bounds while the same list is
        // iterated.
        double[] d = new double[values.size()];
        int j = 0;
        GenericList.ListCursor<Object> iterator = values.iterator();
        try {
            while (iterator.hasNext()) {
                d[j] = Converter.toDouble((iterator.next()));
                j++;
            }
        }
        finally {
            if (TypeUtil.isInstanceOf(iterator, Disposable2.class))
                iterator.dispose();
        }
        return d;
    }

    /**
     * Same layering as parseParagraphSheet, but every key of data is read directly. With isStrict
     * true, the base comes from getDefaultStyleSheet.
     */
    private ParserOptions parseStyleSheet(IntMap<String, Object> data, boolean isStrict) {
        // StyleSheet
        ParserOptions parStyle;
        if (isStrict) {
            // getDefaultStyleSheet calls back into this method with false, so that call cannot
            // reach this branch again.
            parStyle = this.getDefaultStyleSheet();
        } else {
            parStyle = new ParserOptions();
        }

        IntMap.ObjectMapIterator<String, Object> iterator = data.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValue<String, Object> item = iterator.next();
                try {
                    if (SystemStrings.equalsString(item.getKey(), "Font")) parStyle.setFontIndex(Converter.toInt32(item.getValue()));
                    if (SystemStrings.equalsString(item.getKey(), "FontSize")) parStyle.setFontSize(Converter.toDouble(item.getValue()));
                    // Boolean keys are unboxed as they are and not string-tested, so a value that
                    // is not a boolean fails and is reported for its key.
                    if (SystemStrings.equalsString(item.getKey(), "AutoLeading")) parStyle.setAutoLeading(TypeUtil.unboxCast(item.getValue(), boolean.class));
                    if (SystemStrings.equalsString(item.getKey(), "BaselineShift")) parStyle.setBaseline(Converter.toDouble(item.getValue()));
                    if (SystemStrings.equalsString(item.getKey(), "Leading")) parStyle.setLeading(Converter.toDouble(item.getValue()));
                    if (SystemStrings.equalsString(item.getKey(), "Tracking")) parStyle.setTracking(Converter.toInt32(item.getValue()));
                    if (SystemStrings.equalsString(item.getKey(), "AutoKerning")) parStyle.setAutoKerning(TypeUtil.unboxCast(item.getValue(), boolean.class));
                    if (SystemStrings.equalsString(item.getKey(), "FauxBold")) parStyle.setBold(TypeUtil.unboxCast(item.getValue(), boolean.class));
                    if (SystemStrings.equalsString(item.getKey(), "FauxItalic")) parStyle.setItalic(TypeUtil.unboxCast(item.getValue(), boolean.class));
                    if (SystemStrings.equalsString(item.getKey(), "Underline")) parStyle.setUnderline(TypeUtil.unboxCast(item.getValue(), boolean.class));
                    if (SystemStrings.equalsString(item.getKey(), "Strikethrough")) parStyle.setStrikethrough(TypeUtil.unboxCast(item.getValue(), boolean.class));
                    if (SystemStrings.equalsString(item.getKey(), "Kerning")) parStyle.setKerningIndex(Converter.toInt32(item.getValue()));
                    if (SystemStrings.equalsString(item.getKey(), "FontCaps")) parStyle.setCaps(Converter.toInt32(item.getValue()));

                    // FillColor is a map. Its "Type" is stored as the color space, then read back
                    // to choose RGB or CMYK handling in toColor for its "Values" list.
                    if (SystemStrings.equalsString(item.getKey(), "FillColor")) {
                        IntMap<String, Object> map = (IntMap<String, Object>) item.getValue();

                        parStyle.setColorSpace(Converter.toInt32(map.get("Type")));
                        GenericList<Object> list = (GenericList<Object>) map.get("Values");
                        parStyle.setAttributes(toColor(parStyle.getColorSpace(), list));
                    }

                    if (SystemStrings.equalsString(item.getKey(), "HindiNumbers")) parStyle.setHindiNumbers(TypeUtil.unboxCast(item.getValue(), Boolean.class));
                    if (SystemStrings.equalsString(item.getKey(), "NoBreak")) parStyle.setNoBreak(TypeUtil.unboxCast(item.getValue(), Boolean.class));
                    // 1 sets subscript and 2 sets superscript. Other values change neither flag,
                    // so a flag already set on the strict base sheet stays set.
                    if (SystemStrings.equalsString(item.getKey(), "FontBaseline")) {
                        switch (TypeUtil.unboxCast(item.getValue(), int.class)) {
                            case 1:
                                parStyle.setSubscript(true);
                                break;
                            case 2:
                                parStyle.setSuperscript(true);
                                break;
                        }
                    }
                    // FontCaps is read a second time here. setCaps above keeps the raw number,
                    // while this sets the all-caps flag only when the number equals 1.
                    if (SystemStrings.equalsString(item.getKey(), "FontCaps"))
                        parStyle.setAllCaps(TypeUtil.unboxCast(item.getValue(), int.class) == 1);
                } catch (RuntimeException e) {
                    throw new DecodeException(SystemStrings.concatAll("An error has occured when parsing key= [",item.getKey(),"] for StyleSheet"), e);
                }
            }
        } finally {
            if (TypeUtil.isInstanceOf(iterator, Disposable2.class))
                iterator.dispose();
        }
        return parStyle;
    }



    /**
     * Builds the base for strict style parsing from the first ResourceDict.StyleSheetSet entry. If
     * that entry has no StyleSheetData, a new ParserOptions is returned with no keys applied.
     */
    private ParserOptions getDefaultStyleSheet() {
        ParserOptions initialStyleSheet = new ParserOptions();
        GenericList<Object> styleSheetSet = PathSelector.selectList(this.engineData, "ResourceDict.StyleSheetSet");

        IntMap.ObjectMapIterator<String, Object> iterator = ((IntMap<String, Object>) styleSheetSet.get(0)).iterator();
        try {
            while (iterator.hasNext()) {
                KeyValue<String, Object> item = iterator.next();
                if (SystemStrings.equalsString(item.getKey(), "StyleSheetData")) {
                    // Non-strict, so this parse starts from an empty ParserOptions and does not
                    // recurse into this method.
                    initialStyleSheet = this.parseStyleSheet((IntMap<String, Object>) item.getValue(), false);
                }
            }
        } finally {
            if (TypeUtil.isInstanceOf(iterator, Disposable2.class))
                iterator.dispose();
        }
        return initialStyleSheet;
    }



    /**
     * Reads `type` + ".RunLengthArray" and unboxes each element to an int in list order. Unlike
     * the parse methods, a bad element is not wrapped in a DecodeException.
     */
    private GenericList<Integer> getRunLengths(String type) {
        GenericList<Object> items = PathSelector.selectList(this.engineData, SystemStrings.concatAll(type , ".RunLengthArray"));
        GenericList<Integer> styleRun = new GenericList<Integer>();
        GenericList.ListCursor<Object> ite = items.iterator();
        try {
            while (ite.hasNext()) {
                Object item = ite.next();
                styleRun.addItem(TypeUtil.unboxCast(item, int.class));
            }
        } finally {
            if (TypeUtil.isInstanceOf(ite, Disposable2.class))
                ite.dispose();
        }

        return styleRun;
    }

    /**
     * Lengths of the style runs, in the same order as the indices used by getStyleRun and
     * getStyleSheet.
     */
    public GenericList<Integer> getStyleRunLengths() {
        return this.getRunLengths("EngineDict.StyleRun");
    }

    /**
     * Gets the size of the text box bounds, scaled by the given factor.
     */

    public Size getBoxBounds(float scaleFactor) {
        // Only the first shape is examined. The result stays Size.getEmpty() when the list is null
        // or empty, or when the shape has no "Cookie" or no "BoxBounds" entry.
        GenericList<Object> shapes = PathSelector.selectList(this.engineData, "EngineDict.Rendered.Shapes.Children");
        Size size = Size.getEmpty();

        if (shapes != null) {
            if (shapes.size() > 0) {
                IntMap<String, Object> map = TypeUtil.cast(shapes.get(0), IntMap.class);

                if (map.containsKey("Cookie")) {
                    IntMap<String, Object> cookie = TypeUtil.cast(map.get("Cookie"), IntMap.class);
                    IntMap<String, Object> photoShop = TypeUtil.cast(cookie.get("Photoshop"), IntMap.class);
                    if (photoShop.containsKey("BoxBounds")) {
                        GenericList<Object> boxBounds = TypeUtil.cast(photoShop.get("BoxBounds"), GenericList.class);
                        // BoxBounds elements 2 and 3 are used as width and height. For example,
                        // [0, 0, 200.0, 50.0] with scaleFactor 1.5 gives 300 by 75.
                        int width = Converter.toInt32FromDouble(TypeUtil.unboxCast(boxBounds.get(2), Double.class) * scaleFactor);
                        int height = Converter.toInt32FromDouble(TypeUtil.unboxCast(boxBounds.get(3), Double.class) * scaleFactor);
                        size = new Size(width, height);
                    }
                }
            }
        }

        return size;
    }

    /**
     * The value at the path is unboxed straight to double, with no default when it is missing.
     */
    public double getSuperscriptSize() {
        return TypeUtil.unboxCast(PathSelector.select(this.engineData, "ResourceDict.SuperscriptSize"), double.class);
    }

    /**
     * Returns the string PathSelector.selectString yields for the Editor "Text$" path, unchanged.
     */
    public String getEditorText() {
        return PathSelector.selectString(this.engineData, "EngineDict.Editor.Text$");
    }

    public IntMap<String, Object> getParagraphRun(int i) {
        return this.getRunEntry("EngineDict.ParagraphRun", i);
    }

    /**
     * The count comes from RunLengthArray, not RunArray, so valid getParagraphRun indices assume
     * the two arrays have the same length.
     */
    public int getParagraphRunCount() {
        GenericList<Object> items = PathSelector.selectList(this.engineData, "EngineDict.ParagraphRun.RunLengthArray");
        return items.size();
    }

    /**
     * Parses the StyleSheetData nested under the merged style run's "StyleSheet" map, layered
     * strictly over the default style sheet.
     */
    public ParserOptions getStyleSheet(int i) {
        IntMap<String, Object> styleRun = this.getStyleRun(i);
        // Stays null when the run has no StyleSheet map or that map has no StyleSheetData, so
        // callers must handle a null result.
        ParserOptions styleSheet = null;

        IntMap.ObjectMapIterator<String, Object> iterator = styleRun.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValue<String, Object> item = iterator.next();

                if (SystemStrings.equalsString(item.getKey(), "StyleSheet")) {

                    IntMap.ObjectMapIterator<String, Object> ite = ((IntMap<String, Object>) item.getValue()).iterator();
                    try {
                        while (ite.hasNext()) {
                            item = ite.next();
                            if (SystemStrings.equalsString(item.getKey(), "StyleSheetData")) {
                                // Strict parsing means keys missing from this run keep the values
                                // of the first StyleSheetSet entry.
                                styleSheet = this.parseStyleSheet(((IntMap<String, Object>) item.getValue()), true);
                            }
                        }
                    } finally {
                        if (TypeUtil.isInstanceOf(ite, Disposable2.class))
                            ite.dispose();
                    }
                }
            }
        } finally {
            if (TypeUtil.isInstanceOf(iterator, Disposable2.class))
                iterator.dispose();
        }

        return styleSheet;
    }

    /**
     * Starts from a new ParagraphSheet, which is returned as is when the merged paragraph run has
     * no "ParagraphSheet" key.
     */
    public ParagraphSheet getParagraphSheet(int i) {
        ParagraphSheet parSheet = new ParagraphSheet();
        IntMap.ObjectMapIterator<String, Object> iterator = this.getParagraphRun(i).iterator();
        try {
            while (iterator.hasNext()) {
                KeyValue<String, Object> item = iterator.next();
                if (SystemStrings.equalsString(item.getKey(), "ParagraphSheet")) {
                    // The strict parse creates a new object that replaces parSheet, so Axis or XY
                    // values set earlier in this iteration are not carried over.
                    parSheet = this.parseParagraphSheet((IntMap<String, Object>)item.getValue(), true);
                }

                if (SystemStrings.equalsString(item.getKey(), "Adjustments")) {
                    IntMap.ObjectMapIterator<String, Object> ite = ((IntMap<String, Object>)item.getValue()).iterator();
                    try {
                        while (ite.hasNext()) {
                            item = ite.next();
                            try {
                                // Only Axis and XY are read from Adjustments, and each becomes a
                                // double array the length of its list.
                                if (SystemStrings.equalsString(item.getKey(), "Axis")
                                        || SystemStrings.equalsString(item.getKey(), "XY")) {
                                    double[] d = toDoubleArray(item.duplicate());

                                    if (SystemStrings.equalsString(item.getKey(), "Axis")) parSheet.setAxis(d);
                                    if (SystemStrings.equalsString(item.getKey(), "XY")) parSheet.setXy(d);
                                }
                            } catch (RuntimeException e) {
                                throw new DecodeException(SystemStrings.concatAll("An error has occured when parsing key= [",item.getKey(),"] for ParagraphSheet/Adjustments"), e);
                            }
                        }
                    } finally {
                        if (TypeUtil.isInstanceOf(ite, Disposable2.class))
                            ite.dispose();
                    }
                }
            }
        } finally {
            if (TypeUtil.isInstanceOf(iterator, Disposable2.class))
                iterator.dispose();
        }
        return parSheet;
    }

    /**
     * Unboxed straight to double from the ResourceDict path, like getSuperscriptSize.
     */
    public double getSubscriptSize() {
        return TypeUtil.unboxCast(PathSelector.select(this.engineData, "ResourceDict.SubscriptSize"), double.class);
    }

    /**
     * Same direct lookup and unboxing as the other ResourceDict size getters.
     */
    public double getSmallCapSize() {
        return TypeUtil.unboxCast(PathSelector.select(this.engineData, "ResourceDict.SmallCapSize"), double.class);
    }

    /**
     * Builds one Cursor2 for each ResourceDict.FontSet entry and adds it to the result in list
     * order.
     */
    public GenericList<Cursor2> getFontSets() {
        GenericList<Cursor2> fontSets = new GenericList<Cursor2>();

        GenericList<Object> obj = PathSelector.selectList(this.engineData, "ResourceDict.FontSet");
        for (int j = 0, l = obj.size(); j < l; j++) {
            IntMap<String,Object> set = (IntMap<String,Object>) obj.get(j);

            Cursor2 fontSet = new Cursor2();

            IntMap.ObjectMapIterator<String, Object> iterator = set.iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValue<String, Object> item =  iterator.next();
                    try {
                        if (SystemStrings.equalsString(item.getKey(), "Name")) {
                            // Name bytes are decoded as UTF-16BE. An empty byte array gives an
                            // empty name, and charAt(0) then throws, which is reported as a
                            // DecodeException for the Name key.
                            final byte[] bytes = TypeUtil.castBytes(item.getValue(), byte[].class);
                            fontSet.setName(CodePage.getUTF16BE().decodeToString(bytes, 0, bytes.length));

                            // strip a leading byte order mark
                            if (CharUnicodeUtil.areEqual(fontSet.getName().charAt(0), '\ufeff')) {
                                char[] tmp = SystemStrings.toCharArray(fontSet.getName());
                                fontSet.setName(SystemStrings.fromChars(tmp, 1, tmp.length - 1));
                            }
                        }
                        if (SystemStrings.equalsString(item.getKey(), "FontType")) fontSet.setIndex(Converter.toInt32(item.getValue()));
                        if (SystemStrings.equalsString(item.getKey(), "FontType")) fontSet.setIndex(Converter.toInt32(item.getValue()));
                        if (SystemStrings.equalsString(item.getKey(), "Script")) fontSet.setScript(Converter.toInt32(item.getValue()));
                        // Synthetic sets the flag only when its integer value equals 1.
                        if (SystemStrings.equalsString(item.getKey(), "Synthetic")) fontSet.setFlag(Converter.toInt32(item.getValue()) == 1);
                    } catch (RuntimeException e) {
                        throw new DecodeException(SystemStrings.concatAll("An error has occured when parsing key= [",item.getKey(),"] for FontSet"), e);
                    }
                }
            } finally {
                if (TypeUtil.isInstanceOf(iterator, Disposable2.class))
                    iterator.dispose();
            }
            // Added even when some keys were absent, so the list size always matches the FontSet
            // list size.
            fontSets.addItem(fontSet);
        }

        return fontSets;
    }

    /**
     * Direct double lookup, like the other ResourceDict getters.
     */
    public double getSuperscriptPosition() {
        return TypeUtil.unboxCast(PathSelector.select(this.engineData, "ResourceDict.SuperscriptPosition"), double.class);
    }

    /**
     * Lengths of the paragraph runs, in the same order as the indices used by getParagraphRun and
     * getParagraphSheet.
     */
    public GenericList<Integer> getParagraphRunLengths() {
        return getRunLengths("EngineDict.ParagraphRun");
    }

    /**
     * Merged style run entry for index i, using the same combination as getParagraphRun.
     */
    public IntMap<String, Object> getStyleRun(int i) {
        return this.getRunEntry("EngineDict.StyleRun", i);
    }

}
