/*
 * Loads a standard font's AFM metrics resource, chosen by font code, and parses it in the
 * constructor, so every getter reads values that are already final. Parsing reads
 * whitespace-separated words, looks each one up in a fixed keyword list, and lets the switch case
 * with that index read the value. Only the bounding box, heights, italic angle and per-glyph
 * metrics are stored. computeWidth turns text into glyph names through an encoding table and adds
 * up the stored widths, scaled to the font size.
 */
package lib.common.cidfont;

import static app.array.StringUtil.repeatChar;
import static app.array.NumberParser.parseDouble;
import static app.array.StringUtil.format;
import static app.array.StringUtil.containsAny;
import static app.bitstream.AsciiUtil.getStandardFontName;

import app.collections.OpenHashTable;
import app.i18n.dates.LocaleConfig;
import app.files.stream.AsyncStream;
import app.files.stream.StreamReader;
import app.reflect.lookup.TypeRegistry;
import app.collect.StringIndex;
import font.encoding.glyphlist.CMapTable;

public final class AfmFontParser {
    /**
     * The position of each keyword in this list is the case number in parse, so inserting or
     * reordering entries changes which case handles each keyword; a token with no matching case is
     * passed over and parsing continues with the next word.
     */
    private static final StringIndex KEYWORDS = new StringIndex(
            "StartCharMetrics",
            "FontName",
            "FullName",
            "FamilyName",
            "Weight",
            "FontBBox",
            "Version",
            "Notice",
            "EncodingScheme",
            "MappingScheme",
            "EscChar",
            "CharacterSet",
            "Characters",
            "IsBaseFont",
            "VVector",
            "IsFixedV",
            "CapHeight",
            "XHeight",
            "Ascender",
            "Descender",
            "UnderlinePosition",
            "UnderlineThickness",
            "ItalicAngle",
            "CharWidth",
            "IsFixedPitch",
            "StdHW",
            "StdVW");
    /**
     * Maps each glyph name to the BaseHeader parsed from its line in the character metrics
     * section.
     */
    private OpenHashTable charMetrics;
    /**
     * Four integers in the order they appear in the file.
     */
    private int[] fontBBox;
    private int capHeight;
    private int xHeight;
    private int ascender;
    private int descender;
    private double italicAngle;

    public AfmFontParser(int fontCode) {
        String resourcePath = format(
                "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/{0}.afm",
                getStandardFontName(fontCode));
        TypeRegistry registry = TypeRegistry.getInstance();
        AsyncStream stream = registry.loadResource(resourcePath);

        try {
            parse(stream);
        } finally {
            // The resource stream is disposed even if parsing throws.
            if (stream != null) stream.dispose();
        }
    }

    private static boolean isAtEnd(StreamReader reader) {
        return reader.isEndOfStream();
    }

    /**
     * Skips leading whitespace, then collects characters until it meets a whitespace character,
     * which is consumed but not kept, or until the stream ends.
     */
    private static String readWord(StreamReader reader) {
        skipWhitespace(reader);
        char c = (char) reader.read();
        StringBuilder sb = new StringBuilder();

        while (!containsAny("\n\r\b \t\f", repeatChar(c, 1)) && !isAtEnd(reader)) {
            sb.append(c);
            c = (char) reader.read();
        }

        return sb.toString();
    }

    private void parse(AsyncStream stream) {
        StreamReader reader = new StreamReader(stream);

        try {
            while (!isAtEnd(reader)) {
                String token = readWord(reader);
                int key = KEYWORDS.indexOf(token);

                // Values of keywords that are not stored are still read and checked for their format.
                switch (key) {
                    case 0: {
                        // The number after StartCharMetrics says how many of the following lines
                        // are read as one metrics entry each.
                        int count = Integer.parseInt(readWord(reader));
                        charMetrics = new OpenHashTable();
                        for (int i = 0; i < count; i++) {
                            // Skipping whitespace first keeps the line break after the count, or a
                            // blank line, from being read as an entry.
                            skipWhitespace(reader);
                            String line = reader.readLine();
                            BaseHeader entry = new BaseHeader(line);
                            charMetrics.put(entry.getName(), entry);
                        }
                        break;
                    }

                    case 1:
                        readWord(reader);
                        break;

                    case 2:
                        readWord(reader);
                        break;

                    case 3:
                        readWord(reader);
                        break;

                    case 4:
                        readWord(reader);
                        break;

                    case 5:
                        fontBBox = new int[] {
                                Integer.parseInt(readWord(reader)),
                                Integer.parseInt(readWord(reader)),
                                Integer.parseInt(readWord(reader)),
                                Integer.parseInt(readWord(reader))
                        };
                        break;

                    // Version and Notice values can contain spaces, so the whole rest of the line
                    // is consumed rather than one word.
                    case 6:
                    case 7:
                        reader.readLine();
                        break;

                    case 8:
                        reader.readLine();
                        break;

                    case 10:
                        Integer.parseInt(readWord(reader));
                        break;

                    case 9:
                        Integer.parseInt(readWord(reader));
                        break;

                    case 12:
                        Integer.parseInt(readWord(reader));
                        break;

                    case 11:
                        reader.readLine();
                        break;

                    case 14:
                        Integer.parseInt(readWord(reader));
                        Integer.parseInt(readWord(reader));
                        break;

                    case 13:
                        Boolean.parseBoolean(readWord(reader));
                        break;

                    case 15:
                        Boolean.parseBoolean(readWord(reader));
                        break;

                    case 16:
                        capHeight = Integer.parseInt(readWord(reader));
                        break;

                    case 17:
                        xHeight = Integer.parseInt(readWord(reader));
                        break;

                    case 18:
                        ascender = Integer.parseInt(readWord(reader));
                        break;

                    case 19:
                        descender = Integer.parseInt(readWord(reader));
                        break;

                    case 20:
                        Integer.parseInt(readWord(reader));
                        break;

                    case 21:
                        Integer.parseInt(readWord(reader));
                        break;

                    case 22:
                        // The invariant locale makes a value such as "-12.5" parse with a dot as
                        // the decimal separator whatever the default locale is.
                        italicAngle = parseDouble(
                                readWord(reader),
                                LocaleConfig.invariant());
                        break;

                    case 26:
                        Integer.parseInt(readWord(reader));
                        break;

                    case 23:
                        Integer.parseInt(readWord(reader));
                        Integer.parseInt(readWord(reader));
                        break;

                    case 24:
                        Boolean.parseBoolean(readWord(reader));
                        break;

                    case 25:
                        Integer.parseInt(readWord(reader));
                        break;
                }
            }
        } finally {
            reader.dispose();
        }
    }

    /**
     * Uses peek so that the first non-whitespace character stays in the reader for readWord.
     */
    private static void skipWhitespace(StreamReader reader) {
        while (containsAny("\n\r\b \t\f", repeatChar((char) reader.peek(), 1))
                && !isAtEnd(reader)) {
            reader.read();
        }
    }

    public final double getItalicAngle() {
        return italicAngle;
    }

    /**
     * For each character, the encoding gives a glyph name, and the glyph's width in 1000-unit AFM
     * space is scaled by the font size; a width of 500 at size 12 gives 12 × 500 / 1000 = 6.0. The
     * loop uses length as an inclusive end index. Glyph names missing from the table add nothing
     * and leave their metrics slot unchanged. charMetrics must already be filled by parse.
     */
    public final double computeWidth(
            String text,
            int start,
            int length,
            double fontSize,
            CMapTable encoding,
            RectangleD[] metrics) {
        double totalWidth = 0.0D;

        for (int i = start; i <= length; i++) {
            String name = encoding.getName(text.charAt(i));
            // Byte order marks are not part of the glyph name.
            StringBuilder normalized = new StringBuilder();
            for (int j = 0; j < name.length(); j++) {
                char ch = name.charAt(j);
                if (ch != '\ufeff') {
                    normalized.append(ch);
                }
            }

            String glyphName = normalized.toString();
            // .notdef is measured with the space glyph's width.
            if (".notdef".equals(glyphName)) {
                glyphName = "space";
            }

            if (charMetrics.containsKey(glyphName)) {
                BaseHeader entry = (BaseHeader) charMetrics.get(glyphName);
                double width = fontSize * entry.getMetrics().getWidth() / 1000.0D;
                if (metrics != null) {
                    // The per-glyph width is stored at the position relative to start, so metrics
                    // needs a slot for each measured character.
                    metrics[i - start].x1 = width;
                }
                totalWidth += width;
            }
        }

        return totalWidth;
    }

    public final int getCapHeight() {
        return capHeight;
    }

    public final int getAscender() {
        return ascender;
    }

    public final int getDescender() {
        return descender;
    }

    public final int getXHeight() {
        return xHeight;
    }

    public final int[] getFontBBox() {
        return fontBBox;
    }
}
