/*
 * Turns SVG text elements into drawable shapes on a shared group, and keeps a pen position
 * (currentX, currentY) that lasts from one call to the next. A caller sets the pen with
 * updatePosition. Then addText or addTextSpan build a style from the parent and then the node,
 * shift the pen for text-anchor, and emit output in one of two ways: a TextBlock measured through
 * the font registry, or one path element per glyph through the renderer when an SVG font applies.
 * registerFont fills the SVG font table from font elements. addGlyphRef draws glyphs referenced by
 * id, using the idRefs map and a running offset that resetTextOffset clears. CSS family lists are
 * matched against installed families and then against @font-face rules, whose downloaded bytes are
 * cached for later runs.
 */
package app.css.style;

import app.mapping.GenericList;
import app.mapping.KeyValue;
import app.mapping.IntMap;
import app.serial.invoke.Invoker;
import app.graphics.text.DrawColor;
import app.font.format.TransformConverter;
import app.model2.Tagged;
import app.model2.Named;
import app.model2.NamedRef;
import app.model2.Payload;
import app.engine.core.render.drawing.impl.fontface.FontFaceDescriptor;
import app.engine.core.render.drawing.impl.fontface.FontFaceParser;
import app.engine.core.render.drawing.impl.fontface.FontFaceSource;
import font.table2.ByteArrayData;
import font.table2.OpenTypeParser;
import font.table2.FontRegistry;
import font.table2.WoffParser;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.PaintDefaults;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FontFamily;
import app.graphics.geometry.FontSpec;
import lib.common.geometry.ColorSpaceRegistry;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.PointF;
import app.files.stream.PathUtil;
import app.net.log.Logger;
import eldelio.Element2;
import app.graphics.text.Matrix2;
import app.graphics.text.TextFont;
import app.engine.core.render.drawing.impl.regex.CaptureCollection;
import app.array.text.regex.MatchResult;
import app.array.text.regex.RegexPattern;
import app.dex.util.access.TypeUtil;
import app.chart.model.ShapeData;
import app.chart.model.HyperlinkedShape;
import app.chart.model.TextBlock;
import app.engine.core.render.drawing.impl.svgfonts.BuiltInSvgFonts;
import app.core.engine.lib.ui.tag.text.FontDefaults;
import app.engine.core.render.drawing.impl.svgfonts.SvgFont;
import app.engine.core.render.drawing.impl.svgfonts.SvgGlyph;
import app.collections2.MapEntry;
import app.collections2.HashTable;
import app.arrays.dynamic.CharUnicodeUtil;
import app.util.Disposable;
import app.graphics.metrics.FloatCompare;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.FloatMath;
import app.arrays.dynamic.SystemStrings;
import flags.FlagSet;
import app.io.streams.ByteBuffer2;

import java.util.Iterator;

/**
 * The pen and glyph-offset fields are instance state, so what each call draws depends on the calls
 * made on this instance before it.
 */
final class SvgTextPainter {
    private final SvgRenderer painter;
    private final LengthResolver lengthParser;
    private final TransformParser transformer;
    private final Transformable fontLoader;
    private final StyleRef fontSource;
    private final FontRegistry fontMetrics;
    /**
     * Font shorthand pattern: an optional style, variant, weight, size with unit, slash-prefixed
     * line height, and a family running up to the first comma. Every part is optional, so the
     * pattern also matches an empty string; parseStyle reads style, weight, size and family by
     * group index.
     */
    private final RegexPattern fontShorthandPattern = new RegexPattern("\\s*(?<style>normal|italic|oblique)?\\s*(?<variant>normal|small\\-caps)?\\s*(?<weight>normal|bold|100|200|300|400|500|600|700|800|900)?\\s*(?<size>\\d+(px|%|pt|em|mm|in|cm)?)?\\s*(?<height>/+\\d+(px|%|pt|em|mm|in|cm)?)?\\s*(?<family>[^,]*\\s*,*)?;?", 74);
    private final IntMap<String, byte[]> fontData = new IntMap<>();
    /**
     * SVG fonts keyed by family name. registerFont fills this table, and addText adds built-in
     * glyph tables on first use; drawGlyphRun and addGlyphRef look glyph paths up here.
     */
    private final IntMap<String, SvgFont> svgFonts = new IntMap<>();
    /**
     * Maps glyph reference ids to glyph ids inside an SVG font; this class only reads it, and
     * callers fill it through getIdRefs.
     */
    private final IntMap<String, String> idRefs = new IntMap<>();
    /**
     * Family names that addText draws with the built-in Arial outlines, one path per character,
     * instead of a TextBlock.
     */
    private String[] fallbackFamilies = new String[]{"ArialCustom"};
    /**
     * Size used for the FontSpec probes in resolveFontFamily, and as the glyph size in addGlyphRef
     * when the parent gives no font-size.
     */
    private float defaultFontSize = 10.0F;
    private String defaultFamily = "Arial";
    /**
     * Horizontal advance accumulated by addGlyphRef across successive glyph references; only
     * resetTextOffset sets it back to zero.
     */
    private float textOffset = 0.0F;
    /**
     * Pen position in user units: updatePosition and addTextSpan set it, applyTextAnchor moves
     * currentX left, and every emitted run moves currentX right by its width.
     */
    private float currentX = 0.0F;
    private float currentY = 0.0F;
    /**
     * Culture used when numbers are formatted into generated attribute values, such as the
     * decoration rectangle and fallback glyph transforms.
     */
    private static final CultureInfo locale = new CultureInfo("en-US");
    /**
     * Scale applied to the font size when a character is drawn for pixel measurement: a 10-unit
     * style is drawn at 8 units.
     */
    private static float ASCENT_RATIO = 0.8F;

    SvgTextPainter(SvgRenderer painter, LengthResolver lengthParser, TransformParser transformer, Transformable fontLoader, StyleRef fontSource, FontRegistry fontMetrics) {
        this.lengthParser = lengthParser;
        this.transformer = transformer;
        this.painter = painter;
        this.fontLoader = fontLoader;
        this.fontSource = fontSource;
        this.fontMetrics = fontMetrics;
    }

    /**
     * Asks the registry for the style's family and size with the given style bits;
     * measureTextWidth passes 0 and createTextRun passes its italic and bold bits.
     */
    private static TextFont createFont(ElementStyle style, int mode, FontRegistry registry) {
        return registry.createFontDefault(style.fontFamily, style.fontSize, mode);
    }

    // Renders the character on a white bitmap and returns the right edge of its ink.
    private static float measureCharWidth(char ch, ElementStyle style) {
        // Any runtime failure while drawing or reading pixels makes the width 0.
        try {
            // A space draws no ink, so it gets the full font size as its width instead of a pixel
            // scan; drawGlyphRun never calls this for spaces, but the fallback-family path in
            // addText does.
            if (ch == ' ') {
                return style.fontSize;
            } else {
                // The canvas is twice the font size on each side, so a 10-unit style gives a 20 by
                // 20 bitmap, larger than the 8-unit glyph drawn at the origin.
                float canvasSize = style.fontSize * 2.0F;
                FloatRectangle bgRect = new FloatRectangle(0.0F, 0.0F, canvasSize, canvasSize);
                Bitmap2 tmp = new Bitmap2(TypeUtil.castToInt(Maths.round(canvasSize)), TypeUtil.castToInt(Maths.round(canvasSize)), 137224);

                try {
                    GraphicsContext measureContext = GraphicsContext.fromImage(tmp);

                    try {
                        measureContext.fillRect(PaintDefaults.getDefaultPaint(), bgRect);
                        measureContext.drawText(CharUnicodeUtil.charToString(ch), new FontSpec(style.fontFamily, style.fontSize * ASCENT_RATIO), PaintDefaults.getFallbackPaint(), new PointF(0.0F, 0.0F));
                    } finally {
                        // The drawing context is released before pixels are read; the bitmap
                        // itself is released in the outer finally, even when the scan returns
                        // early.
                        measureContext.dispose();
                    }

                    // Columns are scanned from right to left, and each column from bottom to top;
                    // the first pixel whose red, green or blue is below 255 marks the right edge.
                    // Example: with a 10-unit font and ink reaching column 6, the width is 7.
                    int column = TypeUtil.castToInt(Maths.round(canvasSize - 1.0F));

                    for (; column >= 0; --column) {
                        for (int row = TypeUtil.castToInt(Maths.round(canvasSize - 1.0F)); row >= 0; --row) {
                            ArgbColor pixel = tmp.getPixel(column, row);
                            if ((pixel.getR() & 255) < 255 || (pixel.getG() & 255) < 255 || (pixel.getB() & 255) < 255) {
                                return (float)(column + 1);
                            }
                        }
                    }

                    // A non-space character that leaves every pixel white gets the whole canvas
                    // width, 20 for a 10-unit font.
                    return canvasSize;
                } finally {
                    tmp.dispose();
                }
            }
        } catch (RuntimeException e) {
            return 0.0F;
        }
    }

    /**
     * Returns true only when getFontForStyle gives null for every value of the flag set;
     * resolveFontFamily then uses such a family only as a fallback candidate.
     */
    private static boolean hasNoStyles(FontFamily family) {
        Long[] styles = FlagSet.getValueArray(ColorSpaceRegistry.class);
        int count = styles.length;

        for (int i = 0; i < count; ++i) {
            long style = styles[i];
            if (family.getFontForStyle((int)style) != null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Measures with style bits 0, and retries with Arial at the same size when the registry gives
     * no font. Any runtime failure yields 0, which leaves the pen and text-anchor shifts
     * unchanged.
     */
    private static float measureTextWidth(String value, ElementStyle style, FontRegistry fontMetrics) {
        try {
            TextFont probe = createFont(style, 0, fontMetrics);
            if (probe == null) {
                probe = fontMetrics.createFontDefault("Arial", style.fontSize, 0);
            }

            FloatDimension dims = probe.measure(value);
            return dims.getWidth();
        } catch (RuntimeException e) {
            return 0.0F;
        }
    }

    /**
     * text-transform is read from the parent element, not the node itself. After trimming,
     * uppercase uses invariant upper-casing and lowercase lower-cases; any other value, such as
     * capitalize, returns the trimmed text unchanged.
     */
    private static String getTransformedText(Element2 node) {
        String rawText = SystemStrings.trim(node.text);
        if (!node.getParent().attributes.containsKey("text-transform")) {
            return rawText;
        } else {
            String transformLower = node.getParent().attributes.getItem("text-transform").toString().toLowerCase();
            if ("uppercase".equals(transformLower)) {
                rawText = SystemStrings.toUpperInvariant(rawText);
            } else if ("lowercase".equals(transformLower)) {
                rawText = SystemStrings.toLowerCase(rawText);
            }

            return rawText;
        }
    }

    /**
     * Removes every space, carriage return, line feed and tab anywhere in the string, so "a b\tc"
     * becomes "abc".
     */
    static String stripWhitespace(String value) {
        return SystemStrings.replace(SystemStrings.replace(SystemStrings.replace(SystemStrings.replace(value, " ", SystemStrings.EMPTY), "\r", SystemStrings.EMPTY), "\n", SystemStrings.EMPTY), "\t", SystemStrings.EMPTY);
    }

    /**
     * Builds one TextBlock at the given start and baseline. When textLength or letterSpacing
     * applies to text longer than one character, it also attaches per-character advance segments.
     */
    private TextBlock createTextRun(ElementStyle style, String sourceText, float startX, float baseline) {
        // Italic contributes bit 2 and bold bit 1, so bold italic is 3.
        int fontStyle = style.italic ? 2 : 0;
        if (style.bold) {
            fontStyle |= 1;
        }

        TextFont fontObj;
        // Fetched font bytes for this family are parsed as OpenType on each call, and wrapped in a
        // TextFont with the style's size and bits.
        if (this.fontData.containsKey(style.fontFamily)) {
            ByteArrayData fontDataObj = new ByteArrayData(TypeUtil.unboxCast(this.fontData.getValue(style.fontFamily), byte[].class));
            OpenTypeParser fontDataBuilder = new OpenTypeParser();
            fontObj = new TextFont(style.fontSize, fontStyle, fontDataBuilder.parse(fontDataObj, style.fontFamily));
        } else {
            fontObj = createFont(style, fontStyle, this.fontMetrics);
        }

        FloatDimension textSize = fontObj.measure(sourceText);
        // The fill colour fills both colour slots of the block. The paint-mode byte is derived
        // from paintMode: 0 (fill and stroke) gives 3, 2 (stroke only) gives 2, and anything else,
        // including 1, gives 1.
        TextBlock textShape = new TextBlock(fontObj, DrawColor.fromTransform(style.fillColor), DrawColor.fromTransform(style.fillColor), style.strokeWidth, new PointF(startX, baseline), sourceText, textSize, 0.0F, (byte)(style.paintMode == 0 ? 3 : (style.paintMode != 1 && style.paintMode == 2 ? 2 : 1)));
        ShapeData plainShape;
        // A non-zero textLength takes precedence over letterSpacing; single-character text never
        // gets per-character segments.
        if (!FloatCompare.floatsEqual(style.textLength, 0.0F) && sourceText.length() > 1) {
            float originalWidth = fontObj.measure(sourceText).getWidth();
            // When the measured width already equals textLength, the plain block is returned.
            if (FloatCompare.floatsEqual(style.textLength, originalWidth)) {
                return textShape;
            }

            // Example: measured width 100, textLength 90 and five characters give spacing (100 -
            // 90) / 4 = 2.5, and each segment is that character's own advance minus 2.5.
            float spacing = (originalWidth - style.textLength) / (float)(sourceText.length() - 1);
            ShapeData.ShapeDataBuilder shapeBuilder = new ShapeData.ShapeDataBuilder();

            for(int i = 0; i < sourceText.length(); ++i) {
                char ch = sourceText.charAt(i);
                float charWidth = fontObj.getFont().measureChar(ch, fontObj.getSize()) - spacing;
                shapeBuilder.addSegment(null, charWidth, 0.0F, 0.0F);
            }

            plainShape = shapeBuilder.build();
        } else {
            // Zero letter spacing, or text of at most one character, needs no segments.
            if (FloatCompare.floatsEqual(style.letterSpacing, 0.0F) || sourceText.length() <= 1) {
                return textShape;
            }

            ShapeData.ShapeDataBuilder shapeBuilder = new ShapeData.ShapeDataBuilder();

            for(int i = 0; i < sourceText.length(); ++i) {
                char ch = sourceText.charAt(i);
                // Example: with letterSpacing 2, a character whose font advance is 6 gets an
                // 8-unit segment.
                float charWidth = fontObj.getFont().measureChar(ch, fontObj.getSize()) + style.letterSpacing;
                shapeBuilder.addSegment(null, charWidth, 0.0F, 0.0F);
            }

            plainShape = shapeBuilder.build();
        }

        // The segments go on the same block; the block's measured size stays as computed from the
        // unspaced text.
        textShape.setShapeData(plainShape);
        return textShape;
    }

    private String resolveFontFamily(String csvFonts) {
        // Starts as defaultFamily and becomes the first token once tokens exist. It is returned
        // when nothing else matches and after any runtime failure, which the outer catch absorbs.
        String result = this.defaultFamily;
        String exactMatch = SystemStrings.EMPTY;
        try {
            String[] tokens = SystemStrings.split(csvFonts, ',');

            for(int i = 0; i < tokens.length; ++i) {
                String trimmed = tokens[i].trim();
                // A token starting with a quote loses its first and last character, so "'Open
                // Sans'" becomes Open Sans. A lone quote character makes substring throw, and the
                // outer catch then returns the default family.
                if (trimmed.startsWith("\"") || trimmed.startsWith("'")) {
                    trimmed = trimmed.substring(1, trimmed.length() - 1);
                }

                tokens[i] = trimmed;
            }

            int tokenCount = tokens.length;
            String fallback = exactMatch;

            // For each token, every installed family whose name ends with it is examined. While no
            // exact match exists, a styled family becomes exactMatch, and a style-less one
            // overwrites fallback, so the last such one seen is kept.
            for(int i = 0; i < tokenCount; ++i) {
                String token = tokens[i];
                FontFamily[] families = FontFamily.getFamilies();
                int familyCount = families.length;

                for(int j = 0; j < familyCount; ++j) {
                    FontFamily family = families[j];
                    String titleName = family.getName();
                    if (SystemStrings.endsWithComparison(titleName, token, (short)5)) {
                        if (SystemStrings.equals(exactMatch, SystemStrings.EMPTY)) {
                            // a family without any usable style only serves as a fallback
                            if (hasNoStyles(family)) {
                                fallback = titleName;
                            } else {
                                exactMatch = titleName;
                            }
                        }

                        // Equal names, ignoring case and surrounding spaces on the family name,
                        // win at once when the family has styles: token "arial" returns the
                        // installed "Arial".
                        if (SystemStrings.equals(SystemStrings.toLowerCase(SystemStrings.trim(titleName)), SystemStrings.toLowerCase(token)) && !hasNoStyles(family)) {
                            return titleName;
                        }
                    }
                }
            }

            // With no full-name hit, the first styled suffix match is preferred over the
            // style-less fallback.
            if (!SystemStrings.equals(exactMatch, SystemStrings.EMPTY)) {
                return exactMatch;
            }

            if (!SystemStrings.equals(fallback, SystemStrings.EMPTY)) {
                return fallback;
            }

            if (tokens.length > 0) {
                result = tokens[0];
            }

            // The whole comma list is handed to FontSpec, and its reported name is returned when a
            // case-insensitive compare against the list is not negative.
            FontSpec probe = new FontSpec(csvFonts, this.defaultFontSize);
            if (SystemStrings.compare(probe.getName(), csvFonts, true) >= 0) {
                return probe.getName();
            }

            // Bytes for this exact list were fetched by an earlier call, so the list itself serves
            // as the family key for createTextRun.
            if (this.fontData.containsKey(csvFonts)) {
                return csvFonts;
            }

            // Without a stylesheet, the first token (or defaultFamily) is the answer.
            if (this.fontSource.getStyle() == null) {
                return result;
            }

            // look for a matching @font-face rule and load its sources
            Iterator rules = this.fontSource.getStyle().find().iterator();

            while(rules.hasNext()) {
                Named rule = (Named)rules.next();
                // Only rules reporting index 5 are parsed as font-face descriptors. A descriptor
                // is used only when its family equals the whole csvFonts string, and its sources
                // are tried in order until one returns.
                if (rule.getIndex() == 5) {
                    FontFaceDescriptor fd = FontFaceParser.parse(TypeUtil.castTo(rule, Tagged.class));
                    if (fd.getFamily().equals(csvFonts)) {
                        Iterator sources = fd.getSources().iterator();

                        while(sources.hasNext()) {
                            FontFaceSource src = (FontFaceSource)sources.next();

                            try {
                                // A local source is probed through FontSpec by URL, with the same
                                // compare rule used for the list.
                                if (src.isLocal()) {
                                    FontSpec parsed = new FontSpec(src.getUrl(), this.defaultFontSize);
                                    String firstToken = parsed.getName();

                                    try {
                                        if (SystemStrings.compare(firstToken, csvFonts, true) >= 0) {
                                            return parsed.getName();
                                        }
                                    } catch (RuntimeException e) {
                                    }
                                } else {
                                    try {
                                        // A failure while fetching or converting one source is
                                        // swallowed, so the next source is tried.
                                        Payload response = this.fontLoader.transform(this, new NamedRef(src.getUrl()));
                                        byte[] ttfData;
                                        // WOFF is recognised by a format ending in "woff", a
                                        // ".woff" URL extension, or "x-font-woff" in the URL. Such
                                        // data is converted to sfnt bytes so that createTextRun
                                        // can parse it as OpenType.
                                        if (!SystemStrings.isNullOrEmpty(src.getFormat()) && SystemStrings.endsWith(src.getFormat(), "woff", (short)5)
                                                || !SystemStrings.isNullOrEmpty(src.getUrl()) && SystemStrings.endsWith(PathUtil.getExtension(src.getUrl()), ".woff", (short)5)
                                                || !SystemStrings.isNullOrEmpty(src.getUrl()) && src.getUrl().contains("x-font-woff")) {
                                            WoffParser woffParser = new WoffParser();
                                            ByteBuffer2 woffOutput = new ByteBuffer2();
                                            woffParser.convertWoffToSfnt(new ByteBuffer2(response.getBytes()), woffOutput);
                                            ttfData = woffOutput.toArray();
                                        } else {
                                            ttfData = response.getBytes();
                                        }

                                        // Cached under the full list string and returned as the
                                        // family, so createTextRun later finds the bytes through
                                        // style.fontFamily.
                                        this.fontData.addItem(csvFonts, ttfData);
                                        return csvFonts;
                                    } catch (RuntimeException e) {
                                    }
                                }
                            } catch (RuntimeException e) {
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
        }

        return result;
    }

    /**
     * When parentStyle is given, that object itself is changed and returned, so node values
     * override the parent's on one shared object; with null a fresh ElementStyle is used. A
     * runtime failure returns a fresh default style instead of the partial result.
     */
    private ElementStyle parseStyle(Element2 node, ElementStyle parentStyle) {
        ElementStyle out;
        try {
            out = parentStyle == null ? new ElementStyle() : parentStyle;
            // baseline-shift is compared but not applied
            if (node.attributes.containsKey("baseline-shift")) {
                SystemStrings.equals(node.attributes.getItem("baseline-shift").toString(), "sub");
                SystemStrings.equals(node.attributes.getItem("baseline-shift").toString(), "super");
            }

            // Without a font-family attribute the family is set to "Times-Roman", replacing the
            // value set during the parent pass.
            out.fontFamily = node.attributes.containsKey("font-family") ? this.resolveFontFamily(node.attributes.getItem("font-family").toString()) : "Times-Roman";
            if (node.attributes.containsKey("font-size")) {
                out.fontSize = this.lengthParser.resolveLength(node.attributes.getItem("font-size").toString(), "font-size", node);
            }

            if (node.attributes.containsKey("font-style") && SystemStrings.equals(node.attributes.getItem("font-style").toString(), "italic")) {
                out.italic = true;
            }

            // Bold for bold, bolder and the numeric weights 500 to 900; normal, lighter and 100 to
            // 400 leave bold as it was inherited.
            if (node.attributes.containsKey("font-weight") && (SystemStrings.equals(node.attributes.getItem("font-weight").toString(), "bold") || SystemStrings.equals(node.attributes.getItem("font-weight").toString(), "bolder") || SystemStrings.equals(node.attributes.getItem("font-weight").toString(), "500") || SystemStrings.equals(node.attributes.getItem("font-weight").toString(), "600") || SystemStrings.equals(node.attributes.getItem("font-weight").toString(), "700") || SystemStrings.equals(node.attributes.getItem("font-weight").toString(), "800") || SystemStrings.equals(node.attributes.getItem("font-weight").toString(), "900"))) {
                out.bold = true;
            }

            if (node.attributes.containsKey("letter-spacing")) {
                out.letterSpacing = this.lengthParser.resolveLength(node.attributes.getItem("letter-spacing").toString(), SystemStrings.EMPTY, node);
            }

            // An absent stroke or fill, or the value "none", leaves the colour untouched and
            // counts as unpainted when paintMode is chosen below.
            boolean useStroke = node.attributes.containsKey("stroke") && !"none".equals(node.attributes.getItem("stroke").toString());
            if (useStroke) {
                this.painter.getElementHandler().parseColor(node.attributes.getItem("stroke").toString()).copyTo(out.strokeColor);
            }

            boolean useFill = node.attributes.containsKey("fill") && !"none".equals(node.attributes.getItem("fill").toString());
            if (useFill) {
                this.painter.getElementHandler().parseColor(node.attributes.getItem("fill").toString()).copyTo(out.fillColor);
            }

            if (node.attributes.containsKey("stroke-width")) {
                out.strokeWidth = this.lengthParser.resolveLength(SystemStrings.trim(node.attributes.getItem("stroke-width").toString()), "xy", node);
            }

            // paintMode is 0 for fill and stroke, 1 for fill only and 2 for stroke only; with
            // neither, the inherited or default value stays.
            if (useFill && useStroke) {
                out.paintMode = 0;
            } else if (useFill && !useStroke) {
                out.paintMode = 1;
            } else if (!useFill && useStroke) {
                out.paintMode = 2;
            }

            // The value is compared as a whole string, so "underline overline" sets neither flag.
            if (node.attributes.containsKey("text-decoration")) {
                if ("underline".equals(node.attributes.getItem("text-decoration").toString())) {
                    out.underline = true;
                }

                if ("overline".equals(node.attributes.getItem("text-decoration").toString())) {
                    out.overline = true;
                }

                if ("line-through".equals(node.attributes.getItem("text-decoration").toString())) {
                    out.lineThrough = true;
                }
            }

            if (node.attributes.containsKey("word-spacing")) {
                this.lengthParser.resolveLength(node.attributes.getItem("word-spacing").toString(), SystemStrings.EMPTY, node);
            }

            // The shorthand is applied last and overrides the separate attributes. Example:
            // "italic bold 12px Arial" sets italic and bold, resolves "12px", and sets family
            // "Arial" after trimming commas and semicolons, without passing it through
            // resolveFontFamily.
            if (node.attributes.containsKey("font")) {
                MatchResult fm = this.fontShorthandPattern.match((String)node.attributes.getItem("font"));
                if (fm.isMatched()) {
                    // Counting groups by opening parenthesis in the pattern, index 1 is style, 3
                    // is weight, 4 is size and 8 is family.
                    CaptureCollection captures = fm.getGroups().get(1).getCaptures();
                    if (captures.size() > 0 && "italic".equals(captures.get(0).getValue())) {
                        out.italic = true;
                    }

                    captures = fm.getGroups().get(3).getCaptures();
                    if (captures.size() > 0 && (SystemStrings.equals(captures.get(0).getValue(), "bold") || SystemStrings.equals(captures.get(0).getValue(), "500") || SystemStrings.equals(captures.get(0).getValue(), "600") || SystemStrings.equals(captures.get(0).getValue(), "700") || SystemStrings.equals(captures.get(0).getValue(), "800") || SystemStrings.equals(captures.get(0).getValue(), "900"))) {
                        out.bold = true;
                    }

                    captures = fm.getGroups().get(4).getCaptures();
                    if (captures.size() > 0) {
                        out.fontSize = this.lengthParser.resolveLength(captures.get(0).getValue(), SystemStrings.EMPTY, node);
                    }

                    captures = fm.getGroups().get(8).getCaptures();
                    if (captures.size() > 0) {
                        out.fontFamily = SystemStrings.trimChars(captures.get(0).getValue(), ',', ';');
                    }
                }
            }

            return out;
        } catch (RuntimeException e) {
            out = new ElementStyle();
            return out;
        }
    }

    /**
     * Draws each character as a path from the SVG font registered under family, advancing both a
     * local x and currentX. It then adds a rectangle for the first decoration flag that is set.
     * Callers pass only names already present in svgFonts.
     */
    private void drawGlyphRun(Element2 node, HyperlinkedShape rootGroup, FloatDimension pixelsPerInch, String family, ElementStyle style, float x, float y, Invoker parentStyleNode) {
        String text = getTransformedText(node);
        SvgFont currentFont = this.svgFonts.getValue(family);
        int strLength = text.length();
        CultureInfo ciDefault = CultureInfo.getInvariantCulture();
        float thisIdealWidth = x;

        for(int i = 0; i < strLength; ++i) {
            char ch = text.charAt(i);
            float charWidth = 0.0F;
            // A space advances by half the font size, so 10 for a 20-unit font; other characters
            // use the pixel-scan width.
            if (ch != ' ') {
                charWidth = measureCharWidth(ch, style);
            } else {
                charWidth = style.fontSize / 2.0F;
            }

            float factor = 1.0F;
            // Example: fontSize 20 and unitsPerEm "1000" give factor 0.02. An empty unitsPerEm
            // keeps factor 1, so glyph units are used as they are.
            if (!SystemStrings.isNullOrEmpty(currentFont.unitsPerEm)) {
                float unitsPerEm = FloatMath.parseFloat(currentFont.unitsPerEm, ciDefault);
                factor = style.fontSize / unitsPerEm;
            }

            String glyphPath;
            // A character missing from the table uses the path stored under the key
            // "missing-glyph".
            if (currentFont.glyphsByUnicode.containsKey(CharUnicodeUtil.charToString(ch))) {
                glyphPath = currentFont.glyphsByUnicode.getItem(CharUnicodeUtil.charToString(ch)).toString();
            } else {
                glyphPath = currentFont.glyphsByUnicode.getItem("missing-glyph").toString();
            }

            // The decoration width below is currentX - x, which matches the run width only because
            // callers pass currentX as x.
            this.drawPathText(node, glyphPath, factor, thisIdealWidth, y, rootGroup, pixelsPerInch, true, parentStyleNode);
            thisIdealWidth += charWidth;
            this.currentX += charWidth;
        }

        // Only one decoration is drawn: underline takes priority over overline, and overline over
        // line-through. Example: fontSize 14 puts an underline at y + 1.4 with height 1.
        if (style.underline || style.overline || style.lineThrough) {
            Element2 decoNode = new Element2("rect", new HashTable(), null);
            decoNode.attributes.setItem("stroke", "none");
            // The rectangle has no stroke, takes the node's fill (or none) and the node's
            // transform, so it moves with the glyphs.
            decoNode.attributes.setItem("fill", node.attributes.containsKey("fill") ? node.attributes.getItem("fill").toString() : "none");
            decoNode.attributes.setItem("x", FloatMath.formatFloat(x, locale));
            float decorationY;
            if (style.underline) {
                decorationY = y + style.fontSize / 10.0F;
                decoNode.attributes.setItem("y", FloatMath.formatFloat(decorationY, locale));
            } else if (style.overline) {
                decorationY = y - style.fontSize * 0.8F;
                decoNode.attributes.setItem("y", FloatMath.formatFloat(decorationY, locale));
            } else if (style.lineThrough) {
                decorationY = y - style.fontSize / 3.0F;
                decoNode.attributes.setItem("y", FloatMath.formatFloat(decorationY, locale));
            }

            decoNode.attributes.setItem("width", FloatMath.formatFloat(this.currentX - x, locale));
            decoNode.attributes.setItem("height", FloatMath.formatFloat(style.fontSize / 14.0F, locale));
            if (node.attributes.containsKey("transform")) {
                decoNode.attributes.setItem("transform", node.attributes.getItem("transform").toString());
            }

            this.painter.convertRect(decoNode, rootGroup, pixelsPerInch, parentStyleNode);
        }

    }

    /**
     * Shifts the pen for the parent's text-anchor: with a measured width of 60, middle moves
     * currentX left by 30 and end by 60; other values change nothing. The width comes from the
     * registry font, not from SVG glyphs or pixel scans.
     */
    private void applyTextAnchor(Element2 node, ElementStyle tempStyle) {
        float adj;
        if (node.parent.attributes.containsKey("text-anchor")) {
            String anchorValue = node.getParent().attributes.getItem("text-anchor").toString();
            if ("middle".equals(anchorValue)) {
                adj = measureTextWidth(getTransformedText(node), tempStyle, this.fontMetrics);
                this.currentX -= adj / 2.0F;
            } else if ("end".equals(anchorValue)) {
                adj = measureTextWidth(getTransformedText(node), tempStyle, this.fontMetrics);
                this.currentX -= adj;
            }
        }

    }

    /**
     * Wraps one glyph outline in a synthetic path element and hands it to the renderer. Example:
     * no node transform, x 10, y 20 and factor 0.02 give a transform of roughly " translate(10,20)
     * scale(0.02,-0.02)".
     */
    private void drawPathText(Element2 node, String glyph, float factor, float x, float y, HyperlinkedShape rootGroup, FloatDimension pixelsPerInch, boolean useTransform, Invoker parentStyleNode) {
        IntMap<String, String> attribs = new IntMap<>();
        attribs.addItem("d", glyph);
        String emptyValue = SystemStrings.EMPTY;
        // The node's own transform comes first, so the translate to the pen position applies
        // inside the node's coordinate system.
        String translated = SystemStrings.concat(node.attributes.containsKey("transform") ? SystemStrings.concatObjects(emptyValue, node.attributes.getItem("transform")) : emptyValue, SystemStrings.concatAll(" translate(", FloatMath.formatFloat(x, CultureInfo.getInvariantCulture()), ",", FloatMath.formatFloat(y, CultureInfo.getInvariantCulture()), ")"));
        String rotated = node.attributes.containsKey("rotate") ? SystemStrings.concat(translated, SystemStrings.concatAll(" rotate(", node.attributes.getItem("rotate").toString(), ")")) : translated;
        // glyph outlines are defined with the y axis pointing up, hence the negative vertical scale
        String transformValue = SystemStrings.concat(SystemStrings.concat(SystemStrings.concat(rotated, SystemStrings.concatAll(" scale(", FloatMath.formatFloat(factor, CultureInfo.getInvariantCulture()), ",")), "-"), SystemStrings.concatAll(FloatMath.formatFloat(factor, CultureInfo.getInvariantCulture()), ")"));
        // glyph-orientation-horizontal is read from the parent, resolved as a length, and appended
        // as a negated rotation after the scale.
        if (node.parent.attributes.containsKey("glyph-orientation-horizontal")) {
            transformValue = SystemStrings.concat(transformValue, SystemStrings.concatAll(" rotate(", FloatMath.formatFloat(-this.lengthParser.resolveLength(node.parent.attributes.getItem("glyph-orientation-horizontal").toString(), SystemStrings.EMPTY, node), locale), ")"));
        }

        attribs.addItem("transform", transformValue);
        // Node attributes are copied except rotate and keys already set, so d and transform are
        // never overwritten; keys and values are trimmed when copied.
        Iterator attributeIterator = node.attributes.iterator();

        try {
            while(attributeIterator.hasNext()) {
                MapEntry entry = (MapEntry)attributeIterator.next();
                if (!attribs.containsKey(entry.getKey().toString()) && !"rotate".equals(entry.getKey().toString())) {
                    attribs.addItem(SystemStrings.trim(entry.getKey().toString()), SystemStrings.trim(entry.getValue().toString()));
                }
            }
        } finally {
            if (TypeUtil.is(attributeIterator, Disposable.class)) {
                Disposable iter = (Disposable)attributeIterator;
                iter.dispose();
            }

        }

        // The attributes are copied into a HashTable because Element2 is built from one.
        HashTable transformedAttrs = new HashTable();
        IntMap.ObjectMapIterator entries = attribs.iterator();

        while(entries.hasNext()) {
            KeyValue entry = entries.next();
            transformedAttrs.setItem(entry.getKey(), entry.getValue());
        }

        Element2 graphElem = new Element2("path", transformedAttrs, null);
        this.painter.convertFilteredElement(graphElem, rootGroup, pixelsPerInch, parentStyleNode);
    }

    /**
     * Draws one text node. Styles come from the parent and then the node, and the pen is shifted
     * for text-anchor. Output is SVG glyphs when rotate applies to a built-in family or a
     * registered SVG font matches; otherwise it is fallback Arial outlines or a TextBlock. Runtime
     * failures are logged.
     */
    final void addText(Element2 node, HyperlinkedShape rootGroup, FloatDimension pixelsPerInch, Invoker parentStyleNode) {
        try {
            ElementStyle parentStyle = this.parseStyle(node.parent, null);
            ElementStyle tempStyle = this.parseStyle(node, parentStyle);
            this.applyTextAnchor(node, tempStyle);
            // drawPathText adds the rotate attribute to every glyph's transform, which happens
            // only on the glyph-by-glyph path.
            if (node.attributes.containsKey("rotate") && FontDefaults.FALLBACK_FONTS.contains(tempStyle.fontFamily)) {
                // The built-in table for a family is built once and then reused from svgFonts.
                if (!this.svgFonts.containsKey(tempStyle.fontFamily)) {
                    SvgFont font = new SvgFont();
                    BuiltInSvgFonts defaultFont = new BuiltInSvgFonts();
                    HashTable fontMap;
                    if ("Arial".equals(tempStyle.fontFamily)) {
                        fontMap = defaultFont.getArialGlyphs();
                    } else if ("Times".equals(tempStyle.fontFamily)) {
                        fontMap = defaultFont.getTimesGlyphs();
                    } else {
                        // A family listed in FALLBACK_FONTS other than Arial, Times or Courier
                        // draws nothing and leaves the pen where the anchor put it.
                        if (!"Courier".equals(tempStyle.fontFamily)) {
                            return;
                        }

                        fontMap = defaultFont.getCourierGlyphs();
                    }

                    font.familyName = tempStyle.fontFamily;
                    font.unitsPerEm = FloatMath.formatFloat(defaultFont.unitsPerEm, locale);
                    Iterator it2 = fontMap.iterator();

                    try {
                        while(it2.hasNext()) {
                            MapEntry glyph = (MapEntry)it2.next();
                            // The first entry for each key is kept.
                            if (!font.glyphsByUnicode.containsKey(glyph.getKey().toString())) {
                                font.glyphsByUnicode.setItem(glyph.getKey().toString(), ((SvgGlyph)glyph.getValue()).path);
                            }
                        }
                    } finally {
                        if (TypeUtil.is(it2, Disposable.class)) {
                            Disposable iter = (Disposable)it2;
                            iter.dispose();
                        }

                    }

                    this.svgFonts.addItem(tempStyle.fontFamily, font);
                }

                this.drawGlyphRun(node, rootGroup, pixelsPerInch, tempStyle.fontFamily, tempStyle, this.currentX, this.currentY, parentStyleNode);
                return;
            }

            // A registered SVG font whose name appears in the node's font-family pieces takes
            // over; the first match in iteration order is used.
            IntMap.ObjectMapIterator it = this.svgFonts.iterator();

            try {
                while(it.hasNext()) {
                    String fontName = (String)it.next().getKey();
                    if (node.attributes.containsKey("font-family")) {
                        GenericList<String> families = new GenericList<>(SystemStrings.splitMax(node.attributes.getItem("font-family").toString(), new String[]{","}, 1));
                        if (families.containsItem(fontName)) {
                            this.drawGlyphRun(node, rootGroup, pixelsPerInch, fontName, tempStyle, this.currentX, this.currentY, parentStyleNode);
                            return;
                        }
                    }
                }
            } finally {
                if (TypeUtil.is(it, Disposable.class)) {
                    it.dispose();
                }

            }

            String glyphName = getTransformedText(node);
            float localX = this.currentX;
            float localY = this.currentY;
            // The parent's fill is applied first and the node's after it, so the node's fill wins.
            if (node.parent.attributes.containsKey("fill")) {
                this.painter.getElementHandler().parseColor(node.parent.attributes.getItem("fill").toString()).copyTo(tempStyle.fillColor);
            }

            if (node.attributes.containsKey("fill")) {
                this.painter.getElementHandler().parseColor(node.attributes.getItem("fill").toString()).copyTo(tempStyle.fillColor);
            }

            float adj;
            // small-caps upper-cases the text and shrinks the size: 13 / 1.3 = 10 after rounding.
            if (node.parent.attributes.containsKey("font-variant") && SystemStrings.equals(node.parent.attributes.getItem("font-variant").toString(), "small-caps")) {
                glyphName = SystemStrings.toUpperInvariant(glyphName);
                tempStyle.fontSize = Maths.roundFloat(tempStyle.fontSize / 1.3F);
            }

            // Example: a target of 120, a measured width of 100 and five characters give
            // textLength (120 - 100) / 4 = 5; a target not above the measured width changes
            // nothing.
            if (node.parent.attributes.containsKey("textLength")) {
                adj = this.lengthParser.resolveLength(node.parent.attributes.getItem("textLength").toString(), "textLength", node);
                float textWidth = measureTextWidth(glyphName, tempStyle, this.fontMetrics);
                if (adj > textWidth) {
                    tempStyle.textLength = (adj - textWidth) / (float)(glyphName.length() - 1);
                }
            }

            // Families listed in fallbackFamilies are drawn with the built-in Arial outlines, one
            // path child per character. A character missing from the table gets a path without d,
            // and the advance is the pixel-scan width, which is the full font size for spaces.
            for(int i = 0; i < this.fallbackFamilies.length; ++i) {
                if (SystemStrings.equals(tempStyle.fontFamily, this.fallbackFamilies[i])) {
                    BuiltInSvgFonts font = new BuiltInSvgFonts();
                    font.getArialGlyphs();
                    float xOffset = 0.0F;
                    int len = glyphName.length();

                    for(int j = 0; j < len; ++j) {
                        char ch = glyphName.charAt(j);
                        Element2 path = new Element2("path", new HashTable(), node);
                        if (font.glyphs.containsKey(CharUnicodeUtil.charToString(ch))) {
                            path.attributes.setItem("d", ((SvgGlyph)font.glyphs.getItem(CharUnicodeUtil.charToString(ch))).path);
                        }

                        Object[] scaleParts = new Object[4];
                        scaleParts[0] = "scale(";
                        scaleParts[1] = FloatMath.formatFloat(0.01F, locale);
                        scaleParts[2] = locale;
                        scaleParts[3] = ", -1)";
                        String transformValue = SystemStrings.concat(SystemStrings.concat(SystemStrings.concatAll(scaleParts), " rotate(180)"), SystemStrings.concatAll(" translate(", FloatMath.formatFloat(localX + xOffset, locale), ",", FloatMath.formatFloat(localY, locale), ")"));
                        path.attributes.setItem("transform", transformValue);
                        this.painter.convertFilteredElement(path, rootGroup, pixelsPerInch, parentStyleNode);
                        xOffset += measureCharWidth(ch, tempStyle);
                    }

                    return;
                }
            }

            // The block starts with an identity matrix, which the node's transform, if any, then
            // replaces or combines with through the transform parser.
            TextBlock block = this.createTextRun(tempStyle, glyphName, localX, localY);
            block.setTransform(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
            if (node.attributes.containsKey("transform")) {
                this.transformer.applyTransform(node, block, pixelsPerInch);
            }

            rootGroup.add(block);
            // The pen moves by the registry width of the drawn text, using the reduced small-caps
            // size when that applied.
            this.currentX += measureTextWidth(glyphName, tempStyle, this.fontMetrics);
            return;
        } catch (RuntimeException e) {
            // The pen may already have been moved by applyTextAnchor before the failure.
            Logger.error("Error in addText : " + e.getMessage());
            Logger.logException(e);
        }

    }

    /**
     * Sets the pen from x plus dx and y plus dy; x "10" with dx "5" gives 15. A missing x or y
     * resets that axis to 0 rather than continuing from the previous run.
     */
    final void updatePosition(Element2 node, FloatDimension pixelsPerInch) {
        if (node.attributes.containsKey("x")) {
            this.currentX = this.lengthParser.resolveLengthInContext(node.attributes.getItem("x").toString(), "x", node, pixelsPerInch);
        } else {
            this.currentX = 0.0F;
        }

        if (node.attributes.containsKey("dx")) {
            this.currentX += this.lengthParser.resolveLengthInContext(node.attributes.getItem("dx").toString(), "dx", node, pixelsPerInch);
        }

        if (node.attributes.containsKey("y")) {
            this.currentY = this.lengthParser.resolveLengthInContext(node.attributes.getItem("y").toString(), "y", node, pixelsPerInch);
        } else {
            this.currentY = 0.0F;
        }

        if (node.attributes.containsKey("dy")) {
            this.currentY += this.lengthParser.resolveLengthInContext(node.attributes.getItem("dy").toString(), "dy", node, pixelsPerInch);
        }

    }

    /**
     * Draws a glyph referenced by id. It draws only when the node's font-family names a registered
     * SVG font exactly, with no splitting, and the href id is a key of idRefs; otherwise nothing
     * happens, and failures are swallowed.
     */
    final void addGlyphRef(Element2 node, HyperlinkedShape rootGroup, FloatDimension pixelsPerInch, Invoker parentStyleNode) {
        try {
            String fontFamily = SystemStrings.EMPTY;
            if (node.attributes.containsKey("font-family")) {
                fontFamily = node.attributes.getItem("font-family").toString();
            }

            if (this.svgFonts.containsKey(fontFamily)) {
                SvgFont svgFont = this.svgFonts.getValue(fontFamily);
                // A leading "#" is removed, so "#g1" is looked up as "g1".
                String refId = node.attributes.getItem("xlink:href").toString();
                if (SystemStrings.startsWithCulture(refId, "#")) {
                    refId = SystemStrings.removeRange(refId, 0, 1);
                }

                if (this.idRefs.containsKey(refId)) {
                    float fontSize = this.defaultFontSize;
                    // Position comes from the parent's x and y, not from the pen, and each glyph
                    // is placed at that x plus textOffset.
                    float textX = node.getParent().attributes.containsKey("x") ? this.lengthParser.resolveLength(node.getParent().attributes.getItem("x").toString(), "x", node) : 0.0F;
                    float textY = node.getParent().attributes.containsKey("y") ? this.lengthParser.resolveLength(node.getParent().attributes.getItem("y").toString(), "y", node) : 0.0F;
                    if (node.getParent().attributes.containsKey("font-size")) {
                        fontSize = this.lengthParser.resolveLength(node.getParent().attributes.getItem("font-size").toString(), "font-size", node);
                    }

                    float unitsPerEm = FloatMath.parseFloat(svgFont.unitsPerEm, CultureInfo.getInvariantCulture());
                    // Example: a parent font-size of 20 and unitsPerEm "1000" give factor 0.02.
                    float factor = fontSize / unitsPerEm;
                    String glyphPath = svgFont.glyphsById.getItem(this.idRefs.getValue(refId)).toString();
                    this.drawPathText(node, glyphPath, factor, textX + this.textOffset, textY, rootGroup, pixelsPerInch, true, parentStyleNode);
                    // Each reference advances by a fixed 0.7 em whatever the glyph's shape: 14
                    // units for font size 20.
                    this.textOffset += fontSize * 0.7F;
                }
            }
        } catch (RuntimeException e) {
        }

    }

    /**
     * Returns the live map, so entries callers add are seen by later addGlyphRef calls.
     */
    public final IntMap<String, String> getIdRefs() {
        return this.idRefs;
    }

    /**
     * Like addText, but the pen is set from the parent's x, dx, y and dy only when present.
     * Otherwise drawing continues where the previous run left off; for example, a parent dx of 4
     * with no x moves a pen at 50 to 54. Failures are swallowed.
     */
    final void addTextSpan(Element2 node, HyperlinkedShape rootGroup, FloatDimension pixelsPerInch, Invoker parentStyleNode) {
        try {
            ElementStyle parentStyle = this.parseStyle(node.getParent(), null);
            ElementStyle tempStyle = this.parseStyle(node, parentStyle);
            String glyphName = getTransformedText(node);
            if (node.parent.attributes.containsKey("x")) {
                this.currentX = this.lengthParser.resolveLength(node.parent.attributes.getItem("x").toString(), "x", node);
            }

            if (node.parent.attributes.containsKey("dx")) {
                this.currentX += this.lengthParser.resolveLength(node.parent.attributes.getItem("dx").toString(), "dx", node);
            }

            if (node.parent.attributes.containsKey("y")) {
                this.currentY = this.lengthParser.resolveLength(node.parent.attributes.getItem("y").toString(), "y", node);
            }

            if (node.parent.attributes.containsKey("dy")) {
                this.currentY += this.lengthParser.resolveLength(node.parent.attributes.getItem("dy").toString(), "dy", node);
            }

            this.applyTextAnchor(node, tempStyle);
            float localX = this.currentX;
            float localY = this.currentY;
            // A matching registered SVG font is checked after the anchor shift, exactly as in
            // addText.
            IntMap.ObjectMapIterator it = this.svgFonts.iterator();

            try {
                while(it.hasNext()) {
                    String fontName = (String)it.next().getKey();
                    if (node.attributes.containsKey("font-family")) {
                        GenericList<String> families = new GenericList<>(SystemStrings.splitMax(node.attributes.getItem("font-family").toString(), new String[]{","}, 1));
                        if (families.containsItem(fontName)) {
                            this.drawGlyphRun(node, rootGroup, pixelsPerInch, fontName, tempStyle, this.currentX, this.currentY, parentStyleNode);
                            return;
                        }
                    }
                }
            } finally {
                if (TypeUtil.is(it, Disposable.class)) {
                    it.dispose();
                }

            }

            if (node.parent.attributes.containsKey("font-variant") && SystemStrings.equals(node.parent.attributes.getItem("font-variant").toString(), "small-caps")) {
                glyphName = SystemStrings.toUpperInvariant(glyphName);
                tempStyle.fontSize = Maths.roundFloat(tempStyle.fontSize / 1.3F);
            }

            // Here the resolved textLength is stored as it is, and createTextRun compares it with
            // the measured width.
            if (node.parent.attributes.containsKey("textLength")) {
                tempStyle.textLength = this.lengthParser.resolveLength(node.parent.attributes.getItem("textLength").toString(), "textLength", node);
            }

            TextBlock textBlock = this.createTextRun(tempStyle, glyphName, localX, localY);
            // With a transform, the block is wrapped in its own group carrying the parsed
            // transform, instead of having the transform set on the block.
            if (node.attributes.containsKey("transform")) {
                HyperlinkedShape tmpPaths = new HyperlinkedShape();
                tmpPaths.add(textBlock);
                tmpPaths.setTransform(TransformConverter.toTransform(this.transformer.parseTransform(node.attributes.getItem("transform").toString(), pixelsPerInch)));
                rootGroup.add(tmpPaths);
            } else {
                rootGroup.add(textBlock);
            }

            // The pen moves by the registry width of the run, so a following span starts after it.
            this.currentX += measureTextWidth(glyphName, tempStyle, this.fontMetrics);
        } catch (RuntimeException e) {
        }

    }

    /**
     * Builds one SvgFont from a font element's children, which are read as map entries whose
     * values are elements. The font is stored under its family name.
     */
    final void registerFont(Element2 node) {
        SvgFont svgFont = new SvgFont();
        Iterator it = node.children.iterator();

        try {
            while(it.hasNext()) {
                Element2 fNode = (Element2)((MapEntry)it.next()).getValue();
                // font-face supplies the family name and units-per-em; a later font-face child
                // overwrites earlier values.
                if ("font-face".equals(fNode.tagName)) {
                    if (fNode.attributes.containsKey("font-family")) {
                        svgFont.familyName = fNode.attributes.getItem("font-family").toString();
                    }

                    if (fNode.attributes.containsKey("units-per-em")) {
                        svgFont.unitsPerEm = fNode.attributes.getItem("units-per-em").toString();
                    }
                }

                String glyphPath;
                if ("glyph".equals(fNode.tagName) || "missing-glyph".equals(fNode.tagName)) {
                    glyphPath = SystemStrings.EMPTY;
                    String glyphKey = SystemStrings.EMPTY;
                    if (fNode.attributes.containsKey("unicode")) {
                        glyphKey = fNode.attributes.getItem("unicode").toString();
                    }

                    if (fNode.attributes.containsKey("d")) {
                        glyphPath = fNode.attributes.getItem("d").toString();
                    }

                    if (fNode.attributes.containsKey("id")) {
                        String glyphId = fNode.attributes.getItem("id").toString();
                        // The first glyph for each id wins, and ids are recorded even when the
                        // glyph has no d, with an empty path.
                        if (!SystemStrings.isNullOrEmpty(glyphId) && !svgFont.glyphsById.containsKey(glyphId)) {
                            svgFont.glyphsById.setItem(glyphId, glyphPath);
                        }
                    }

                    // missing-glyph is stored under the key "missing-glyph", which drawGlyphRun
                    // uses for characters without an entry.
                    if ("missing-glyph".equals(fNode.tagName)) {
                        glyphKey = "missing-glyph";
                    }

                    // A glyph without a unicode value can be reached only by id; for duplicate
                    // unicode values the first one is kept.
                    if (!SystemStrings.isNullOrEmpty(glyphKey) && !svgFont.glyphsByUnicode.containsKey(glyphKey)) {
                        svgFont.glyphsByUnicode.setItem(glyphKey, glyphPath);
                    }
                }
            }
        } finally {
            if (TypeUtil.is(it, Disposable.class)) {
                Disposable iter = (Disposable)it;
                iter.dispose();
            }

        }

        // A font without a family name is not registered.
        if (!SystemStrings.isNullOrEmpty(svgFont.familyName)) {
            this.svgFonts.addItem(svgFont.familyName, svgFont);
        }

    }

    /**
     * Makes the next addGlyphRef start again at the parent's x.
     */
    public final void resetTextOffset(float defaultVal) {
        this.textOffset = 0.0F;
    }
}
