/*
 * Lays out styled text inside an annotation's rectangle and turns it into a list of appearance
 * drawing operations. Style holds CSS-like declarations, and each call to addText splits text into
 * Word objects, each with its own copy of the Style. Each Word resolves its fonts into Chunks and
 * measures its width. render then breaks the words into lines, aligns each line horizontally, sets
 * vertical positions, and emits the text operations inside one BeginText/EndText block with
 * underline and line-through strokes after it. Every addText call has to come before render, which
 * reads the accumulated words.
 */
package app.forms.widget;

import app.pdf.color.Color2;
import app.forms.widget.engine.fontmanager.FontManager;
import lib.common.cidfont.Type1FontModel;
import app.resolver.FallbackResolver;
import app.resolver.FixedResolver;
import app.resolver.NameResolver;
import app.resolver.Resolver;
import app.resolver.StringResolver;
import font.fallback2.FontFallback;
import app.collect.ObjectUtil;
import app.array.CharUnicodeInfo;
import app.array.DoubleUtil;
import app.array.ArgumentOutOfRangeException;
import app.array.NumberParser;
import app.array.Producer;
import app.array.StringUtil;
import app.collections.GrowableList;
import app.collections.OpenHashTable;
import app.collections.ResettableIterable;
import app.collections.ResettableIterator;
import app.collections2.TypedIterable;
import app.forms.widget.engine.runtime.system.drawing.Color;
import app.i18n.dates.LocaleConfig;
import app.array.text.regex.MatchResult;
import app.array.text.regex.RegexPattern;
import pdf.page.content.ResourceHost;
import pdf.page.operators.textshow.TextShow;
import app.number.value.ReferenceHolder;
import app.number.value.PdfString;
import app.chart.items.PdfUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Horizontal positions start 2 units inside the left edge, and alignment subtracts 4, so the
 * layout keeps a 2-unit margin on each side of the annotation rectangle's width.
 */
final class ParagraphLayout {
    /**
     * Supplies the rectangle used for all width and height limits, and the "N" appearance
     * resources and the document used to pick fonts.
     */
    private Annotation2 context;
    /**
     * When true, long words are cut into pieces and lines break at the rectangle width; when
     * false, every word stays on one line unless a newline word starts a new one.
     */
    private boolean wrap;
    /**
     * Filled by addText in input order; render walks it once to build lines.
     */
    private GrowableList words = new GrowableList();
    /**
     * Appended to by render; nothing in this class clears it.
     */
    private GrowableList lines = new GrowableList();

    ParagraphLayout(Annotation2 context, boolean wrap) {
        this.context = context;
        this.wrap = wrap;
    }

    /**
     * Splits on single spaces and keeps the separating space at the end of each word except the
     * last, so the measured width of a word includes its trailing space. Each Word gets its own
     * copy of the style from produce().
     */
    final void addText(String text, ParagraphLayout.Style style) {
        String[] parts = PdfUtil.splitString(text, ' ');

        for(int index = 0; index < parts.length; ++index) {
            String part = parts[index];
            // An empty part that is not the last one becomes a single space here, so "a  b" gives
            // the words "a ", " " and "b"; only an empty last part is dropped by the check below.
            if (index < parts.length - 1) {
                part = StringUtil.concat(part, " ");
            }

            if (!"".equals(part)) {
                ParagraphLayout.Word word = new ParagraphLayout.Word(this.context, part, ObjectUtil.cast(style.produce(), ParagraphLayout.Style.class));
                // A word is cut only if wrapping is on and it is wider than the whole rectangle.
                // Narrower words that do not fit the rest of a line move to the next line in
                // render instead.
                if (word.getWidth() > this.context.getRect().getWidth() && this.wrap) {
                    GrowableList pieces = new GrowableList();
                    String rest = word.toString();
                    ParagraphLayout.Style pieceStyle = word.getStyle();
                    int consumed;

                    // Cut an overlong word into pieces that fit the available width.
                    for(; rest.length() > 0; rest = PdfUtil.substringLength(rest, consumed, rest.length() - consumed)) {
                        // Pieces are searched against the width minus both 2-unit margins. The
                        // check below uses the full width, so a remainder that fits the full width
                        // is taken whole.
                        double maxWidth = this.context.getRect().getWidth() - 4.0D;
                        ParagraphLayout.Word piece = new ParagraphLayout.Word(this.context, rest, pieceStyle);
                        if (piece.getWidth() > this.context.getRect().getWidth()) {
                            // low starts at 1, so every piece holds at least one character and the
                            // loop over rest always advances.
                            int high = rest.length();
                            int low = 1;

                            // Binary search for the longest prefix that fits.
                            while(high > low + 1) {
                                int middle = (low + high) / 2;
                                // After the search, piece holds the last prefix that was tested,
                                // and that prefix may be too wide. For example, with 8 characters
                                // where only 1 fits: middle 4 is too wide (high 4), middle 2 is
                                // too wide (high 2), and the loop stops with a 2-character piece
                                // that the check below trims to 1.
                                piece = new ParagraphLayout.Word(this.context, PdfUtil.substringLength(rest, 0, middle), pieceStyle);
                                if (piece.getWidth() > maxWidth) {
                                    high = middle;
                                } else {
                                    low = middle;
                                }
                            }

                            // A single character wider than the limit is still kept as a
                            // one-character piece.
                            if (piece.getWidth() > maxWidth && piece.getText().length() > 1) {
                                piece = new ParagraphLayout.Word(this.context, PdfUtil.substringLength(rest, 0, piece.getText().length() - 1), pieceStyle);
                            }
                        }

                        pieces.add(piece);
                        // The characters consumed by this piece are removed from the front of
                        // rest. A trailing space from the original word stays with the last piece.
                        consumed = piece.toString().length();
                    }

                    for(ParagraphLayout.Word piece : (Iterable<ParagraphLayout.Word>) pieces) {
                        this.words.add(piece);
                    }
                } else {
                    this.words.add(word);
                }
            }
        }

    }

    /**
     * Runs in three passes: it breaks words into lines, then aligns each line and sets its y
     * positions, then emits drawing operations. Positions are in the rectangle's units, with y
     * falling from the top line down.
     */
    final List render() {
        Iterator wordIterator = this.words.iterator();
        ParagraphLayout.Line line = null;
        // Running x for placing words; each line starts at the 2-unit left margin.
        double x = 2.0D;

        while(wordIterator.hasNext()) {
            ParagraphLayout.Word word = (ParagraphLayout.Word)wordIterator.next();
            // A new line starts for the first word, for a word that would cross the right edge
            // while wrapping is on, and for a word whose text is the same string object as the
            // "\n" literal (compared by reference).
            if (line == null || word.getWidth() + x > this.context.getRect().getWidth() && this.wrap || word.getText() == "\n") {
                line = new ParagraphLayout.Line(this.context);
                this.lines.add(line);
                x = 2.0D;
            }

            // The newline word only forces the break and is never added to a line, so it gets no
            // position and draws nothing.
            if (word.getText() != "\n") {
                word.setX(x);
                x += word.getWidth();
                line.words.add(word);
            }
        }

        Iterator lineIterator = this.lines.iterator();
        double lastX = 0.0D;
        double totalHeight = 0.0D;

        while(lineIterator.hasNext()) {
            ParagraphLayout.Line current = (ParagraphLayout.Line)lineIterator.next();
            if (current.getWidth() + totalHeight < this.context.getRect().getHeight() - 2.0D) {
                totalHeight += current.getWidth();
            }
        }

        // Line.getWidth returns a line's vertical span, not its width. All words of a line share
        // one y, so that span depends only on their font sizes and vertical-align offsets.
        if (this.lines.size() > 0) {
            double y;
            // With wrapping, the first line is placed at the top, 2 units below the rectangle
            // height. Without wrapping, the first line is centred vertically and then raised 2.
            // For example, height 30 and span 12 give y 16 with wrapping and 11 without.
            if (this.wrap) {
                y = this.context.getRect().getHeight() - ObjectUtil.cast(this.lines.get(0), ParagraphLayout.Line.class).getWidth() - 2.0D;
            } else {
                y = (this.context.getRect().getHeight() - ObjectUtil.cast(this.lines.get(0), ParagraphLayout.Line.class).getWidth()) / 2.0D + 2.0D;
            }

            for(ParagraphLayout.Line current : (Iterable<ParagraphLayout.Line>) this.lines) {
                int alignment;
                // A line takes the alignment of its first word; an empty line counts as 0, which
                // leaves the x values from the first pass.
                if (current.words.size() > 0) {
                    alignment = ObjectUtil.cast(current.words.get(0), ParagraphLayout.Word.class).getAlignment();
                } else {
                    alignment = 0;
                }

                // 1 centres, 2 right-aligns and 3 justifies; any other value keeps the
                // left-to-right x from line breaking. For width 100 and words totalling 60, centre
                // starts at (100-60-4)/2 = 18 and right starts at 36. Justifying 3 words starts at
                // 2 and adds 36/2 = 18 after each word.
                switch(alignment) {
                    case 1:
                        current.distribute((this.context.getRect().getWidth() - current.getWordsWidth() - 4.0D) / 2.0D, 0.0D);
                        break;
                    case 2:
                        current.distribute(this.context.getRect().getWidth() - current.getWordsWidth() - 4.0D, 0.0D);
                        break;
                    case 3:
                        if (current.words.size() > 1) {
                            current.distribute(2.0D, (this.context.getRect().getWidth() - current.getWordsWidth() - 4.0D) / (double)(current.words.size() - 1));
                        } else {
                            // A line with one word cannot spread gaps, so a justified single word
                            // is placed at the left margin.
                            current.distribute(2.0D, 0.0D);
                        }
                }

                Iterator lineWords = current.words.iterator();

                while(lineWords.hasNext()) {
                    ((ParagraphLayout.Word)lineWords.next()).setY(y);
                }

                // The next line sits below this one by its vertical span plus 2 units of spacing.
                y -= current.getWidth() + 2.0D;
            }
        }

        // Text and decoration operations are gathered in separate lists because PDF does not allow
        // path painting inside a text object, so the strokes are added after EndText.
        ArrayList textOps = new ArrayList();
        ArrayList decorationOps = new ArrayList();
        ArrayList result = new ArrayList();
        Iterator renderIterator = this.lines.iterator();
        // Each MoveText carries the offset from the previous word's position, so lastX and lastY
        // track the position last moved to, starting from the origin.
        double lastY = 0.0D;

        while(renderIterator.hasNext()) {
            // A Line iterates over its words, so this walks every placed word, line by line.
            for(ParagraphLayout.Word word : (Iterable<ParagraphLayout.Word>) (ParagraphLayout.Line)renderIterator.next()) {
                textOps.add(new AppearanceOps.MoveText(word.getX() - lastX, word.getBottom() - lastY));
                lastX = word.getX();
                lastY = word.getBottom();
                textOps.add(new AppearanceOps.SetFillColor(word.getColor()));
                textOps.add(new AppearanceOps.SetStrokeColor(word.getColor()));

                // Each chunk sets its own font resource name and size before showing its glyphs,
                // so one word can mix fonts.
                for(ParagraphLayout.Word.Chunk chunk : word.chunks) {
                    textOps.add(new AppearanceOps.SetFont(chunk.getText(), word.getFontSize()));
                    textOps.add(new AppearanceOps.ShowText(-1, new TextShow(chunk.getGlyphs())));
                }

                if (word.getDecoration() != 0) {
                    decorationOps.add(new AppearanceOps.SetFillColor(word.getColor()));
                    decorationOps.add(new AppearanceOps.SetStrokeColor(word.getColor()));
                    decorationOps.add(new AppearanceOps.SetLineWidth(0.5D));
                    double bottom = word.getBottom();
                    double decorationY;
                    // Kind 2 (line-through) draws at half the font size above the word's bottom,
                    // and kind 1 (underline) draws 2 units below it. The stroke runs across the
                    // full measured width, including any trailing space.
                    if (word.getDecoration() == 2) {
                        decorationY = bottom + word.getFontSize() / 2.0D;
                    } else {
                        decorationY = bottom - 2.0D;
                    }

                    decorationOps.add(new AppearanceOps.MoveTo(word.getX(), decorationY));
                    decorationOps.add(new AppearanceOps.LineTo(word.getX() + word.getWidth(), decorationY));
                    decorationOps.add(new AppearanceOps.Stroke());
                }
            }
        }

        // The result is one BeginText, all text operations, EndText, and then all decoration
        // strokes in word order.
        result.add(new AppearanceOps.BeginText());
        result.addAll(textOps);
        result.add(new AppearanceOps.EndText());
        result.addAll(decorationOps);
        return result;
    }

    /**
     * One visual line of words. Its positions are written back into the Word objects it holds.
     */
    static class Line implements ResettableIterable {
        GrowableList words = new GrowableList();

        Line(Annotation2 context) {
        }

        /**
         * Places the words left to right starting at x, adding the word's width plus spacing after
         * each word.
         */
        final void distribute(double x, double spacing) {
            for(ParagraphLayout.Word word : (Iterable<ParagraphLayout.Word>) this.words) {
                word.setX(x);
                x += word.getWidth() + spacing;
            }

        }

        /**
         * Returns the vertical extent of the line: the top of the tallest word (bottom plus font
         * size) minus the lowest bottom. For example, a 12-unit word at bottom 0 and a 10-unit
         * word at bottom -3 give 12 - (-3) = 15. An empty line gives 0.
         */
        final double getWidth() {
            double lowest = 0.0D;
            double highest = 0.0D;

            for(int index = 0; index < this.words.size(); ++index) {
                ParagraphLayout.Word word = ObjectUtil.cast(this.words.get(index), ParagraphLayout.Word.class);
                if (index == 0) {
                    highest = word.getBottom();
                    lowest = word.getBottom() + word.getFontSize();
                } else {
                    if (highest > word.getBottom()) {
                        highest = word.getBottom();
                    }

                    if (lowest < word.getBottom() + word.getFontSize()) {
                        lowest = word.getBottom() + word.getFontSize();
                    }
                }
            }

            return lowest - highest;
        }

        @Override
        public ResettableIterator resettableIterator() {
            return this.words.resettableIterator();
        }

        @Override
        public Iterator iterator() {
            return this.resettableIterator();
        }

        /**
         * Sum of the measured word widths, spaces included, used to work out the free room for
         * alignment.
         */
        final double getWordsWidth() {
            Iterator wordIterator = this.words.iterator();

            double total;
            for(total = 0.0D; wordIterator.hasNext(); total += ((ParagraphLayout.Word)wordIterator.next()).getWidth()) {
            }

            return total;
        }
    }

    /**
     * One run of text in a single style, possibly split over several fonts. Its size and
     * decoration are fixed when it is built, and render fills in its x and y.
     */
    static class Word {
        private double width;
        private double fontSize;
        private String text;
        private int alignment;
        private double x;
        private double y;
        /**
         * Consecutive runs of the word's text, each with the font chosen for it. The word's width
         * is the sum of their measured widths.
         */
        ParagraphLayout.Word.Chunk[] chunks;
        private ParagraphLayout.Style style;
        /**
         * Holds the vertical-align offset in pt. getBottom adds it to y, so a positive value
         * raises the word.
         */
        private double ascent;
        private Annotation2 context;
        private int decoration;
        private Color2 color = new Color2(0, true);

        Word(Annotation2 context, String text, ParagraphLayout.Style style) {
            this.context = context;
            this.text = text;
            this.style = style;
            this.applyStyle();
        }

        /**
         * Reads the style properties once, picks the fonts, measures the width, and decodes
         * decoration and alignment into small integers used by render.
         */
        private void applyStyle() {
            this.fontSize = this.style.getFontSize();
            ParagraphLayout.Style current = this.style;
            String family = current.properties.containsKey("font-family") ? current.properties.get("font-family").toString() : null;
            String fontResource = current.properties.containsKey("$font-resource") ? current.properties.get("$font-resource").toString() : null;
            boolean italic = current.properties.containsKey("font-style") && "italic".equals(current.properties.get("font-style").toString());
            // Weight defaults to 400. "normal" keeps 400, "bold" gives 700, and any other value is
            // parsed as a number, keeping 400 if parsing fails. Only weights above 500 count as
            // bold, so "600" is bold and "500" is not.
            double weight = 400.0D;
            if (current.properties.containsKey("font-weight")) {
                String weightValue = current.properties.get("font-weight").toString();
                if (!"normal".equals(weightValue)) {
                    if ("bold".equals(weightValue)) {
                        weight = 700.0D;
                    } else {
                        double[] parsed = new double[]{0.0D};
                        if (DoubleUtil.tryParseAt(weightValue, 167, LocaleConfig.getDefault(), parsed)) {
                            weight = parsed[0];
                        }
                    }
                }
            }

            this.chunks = this.buildChunks(family, fontResource, italic, weight > 500.0D, this.text);
            this.width = 0.0D;

            for(ParagraphLayout.Word.Chunk chunk : this.chunks) {
                // Width is measured with each chunk's own font at the word's font size.
                this.width += chunk.getFont().measure(chunk.getGlyphs(), this.fontSize);
            }

            this.ascent = this.style.getVerticalAlign();
            this.color = this.style.getColor();
            int decorationKind;
            if (current.properties.containsKey("text-decoration")) {
                String decorationValue = current.properties.get("text-decoration").toString();
                if ("underline".equals(decorationValue)) {
                    decorationKind = 1;
                } else if ("line-through".equals(decorationValue)) {
                    decorationKind = 2;
                } else {
                    decorationKind = 0;
                }
            } else {
                decorationKind = 0;
            }

            this.decoration = decorationKind;
            // The result is 0 with no text-align, 1 for "center", 2 for "right", 3 for "justify"
            // and 0 for any other value.
            int alignmentKind = 1;
            if (current.properties.containsKey("text-align")) {
                String alignValue = current.properties.get("text-align").toString();
                if (!"center".equals(alignValue)) {
                    if ("right".equals(alignValue)) {
                        alignmentKind = 2;
                    } else if ("justify".equals(alignValue)) {
                        alignmentKind = 3;
                    } else {
                        alignmentKind = 0;
                    }
                }
            } else {
                alignmentKind = 0;
            }

            this.alignment = alignmentKind;
        }

        /**
         * A font matches if its base name starts with the family and its descriptor flags equal
         * the computed value: 1 for plain, 4 for italic, 2 for bold and 6 for bold italic. A null
         * font never matches.
         */
        private static boolean matchesFont(Type1FontModel font, String family, boolean italic, boolean bold) {
            if (font == null) {
                return false;
            } else if (!font.getBaseName().startsWith(family)) {
                return false;
            } else {
                int flags;
                if (italic) {
                    flags = 4;
                } else {
                    flags = 1;
                }

                if (bold) {
                    // Clearing the lowest bit and setting bit 2 turns 1 into 2 and 4 into 6.
                    flags = flags & -2 | 2;
                }

                return flags == font.getFontDescriptor2().getFlags();
            }
        }

        /**
         * Builds an ordered list of resolvers and takes the first one that can render the whole
         * text. If the chosen font does not match the requested family and style, it resolves
         * every character on its own, one chunk each.
         */
        private ParagraphLayout.Word.Chunk[] buildChunks(String family, String fontResource, boolean italic, boolean bold, String text) {
            GrowableList chunkList = new GrowableList();
            ResourceHost resources = this.context.getAppearance().get("N").getResources().resources;
            // Only the first comma-separated family is used, with quotes removed, and "Helvetica"
            // is used when no family is set. So the family name is empty only when the property is
            // empty or holds only quotes.
            char[] familyChars = (family == null ? "Helvetica" : family).split(",")[0].toCharArray();
            String familyName = "";

            for(char c : familyChars) {
                if (c != '"' && c != '\'') {
                    familyName = familyName + c;
                }
            }

            // With neither a family nor a font resource, the whole text goes to
            // FontFallback.chooseFont and becomes a single chunk.
            if (StringUtil.isNullOrEmpty(familyName) && StringUtil.isNullOrEmpty(fontResource)) {
                String[] nameOut = new String[]{null};
                PdfString[] glyphsOut = new PdfString[]{null};
                Type1FontModel[] fontOut = new Type1FontModel[]{null};
                FontFallback.chooseFont(text, resources, glyphsOut, fontOut, nameOut);
                PdfString glyphs = glyphsOut[0];
                Type1FontModel font = fontOut[0];
                String fontName = nameOut[0];
                chunkList.add(new ParagraphLayout.Word.Chunk(font, fontName, glyphs));
            } else {
                GrowableList sources = new GrowableList();
                // An explicit font resource is added first. An unknown name throws
                // ArgumentOutOfRangeException and is skipped, and the other sources are still tried.
                if (!StringUtil.isNullOrEmpty(fontResource)) {
                    try {
                        ObservableState entry = this.context.getAppearance().get("N").getResources().getFont().getEntry(fontResource);
                        if (entry != null) {
                            sources.add(new FixedResolver(entry.getSource(), fontResource));
                        }
                    } catch (ArgumentOutOfRangeException ignored) {
                        // An unknown font resource is skipped.
                    }
                }

                if (!StringUtil.isNullOrEmpty(familyName)) {
                    // familyName holds no comma at this point, so this loop runs once.
                    for(String familyPart : familyName.split(",")) {
                        // For each font in the normal appearance resources that matches family and
                        // style, the order adds a fixed resolver for the font and then a name
                        // resolver for its key.
                        for(String key : (Iterable<String>) this.context.getAppearance().get("N").getResources().getFont().byName.keyCollection()) {
                            Type1FontModel candidate = this.context.getAppearance().get("N").getResources().getFont().getEntry(key).getSource();
                            if (matchesFont(candidate, familyPart, italic, bold)) {
                                sources.add(new FixedResolver(candidate, key));
                                sources.add(new NameResolver(key));
                            }
                        }

                        ReferenceHolder document = ObjectUtil.cast(this.context.getDocument(), ReferenceHolder.class);
                        // Index of the built-in font for this family and style.
                        int standardIndex = 2;
                        // The style index adds 2 for italic and 1 for bold. For example, Courier
                        // italic gives index 2 and standard index 10, and a family that is neither
                        // Courier nor Times, plain, gives 1.
                        int styleIndex = (italic ? 2 : 0) + (bold ? 1 : 0);
                        if (familyPart.startsWith("Courier")) {
                            if (styleIndex != 0) {
                                if (styleIndex == 1) {
                                    standardIndex = 6;
                                } else if (styleIndex == 2) {
                                    standardIndex = 10;
                                } else {
                                    standardIndex = 13;
                                }
                            }
                        } else if (!familyPart.startsWith("Times")) {
                            standardIndex = styleIndex != 0 ? styleIndex != 1 ? styleIndex != 2 ? 12 : 9 : 5 : 1;
                        } else if (styleIndex == 0) {
                            standardIndex = 0;
                        } else if (styleIndex == 1) {
                            standardIndex = 4;
                        } else if (styleIndex == 2) {
                            standardIndex = 8;
                        } else {
                            standardIndex = 13;
                        }

                        Type1FontModel standardFont = FontManager.getStandardFont(document, standardIndex);
                        sources.add(new StringResolver(standardFont));
                    }
                }

                // The fallback resolver always comes last, after the explicit resource, matching
                // resource fonts and the standard font.
                sources.add(new FallbackResolver());
                Resolver[] sourceArray = new Resolver[sources.size()];

                for(int index = 0; index < sources.size(); ++index) {
                    sourceArray[index] = ObjectUtil.cast(sources.get(index), Resolver.class);
                }

                String[] nameOut = new String[]{null};
                PdfString[] glyphsOut = new PdfString[]{null};
                Type1FontModel[] fontOut = new Type1FontModel[]{null};
                FontFallback.selectFirstMatch(sourceArray, text, resources, 1, true, false, glyphsOut, fontOut, nameOut);
                PdfString glyphs = glyphsOut[0];
                Type1FontModel font = fontOut[0];
                String fontName = nameOut[0];
                // The check uses the family name, so a font reached through the explicit resource
                // or the fallback counts as a match only if its name and flags fit the requested
                // family and style.
                if (!matchesFont(font, familyName, italic, bold)) {
                    // Select a font for each character on its own.
                    for(char c : text.toCharArray()) {
                        String single = new String(new char[]{c});
                        // The out arrays are refilled with the last result before each call, so
                        // any entry the call does not overwrite carries over from the previous
                        // character.
                        glyphsOut[0] = glyphs;
                        fontOut[0] = font;
                        nameOut[0] = fontName;
                        FontFallback.selectFirstMatch(sourceArray, single, resources, 1, true, false, glyphsOut, fontOut, nameOut);
                        glyphs = glyphsOut[0];
                        font = fontOut[0];
                        fontName = nameOut[0];
                        chunkList.add(new ParagraphLayout.Word.Chunk(font, fontName, glyphs));
                    }
                } else {
                    chunkList.add(new ParagraphLayout.Word.Chunk(font, fontName, glyphs));
                }
            }

            ParagraphLayout.Word.Chunk[] result = new ParagraphLayout.Word.Chunk[chunkList.size()];

            for(int index = 0; index < chunkList.size(); ++index) {
                result[index] = ObjectUtil.cast(chunkList.get(index), ParagraphLayout.Word.Chunk.class);
            }

            return result;
        }

        final double getFontSize() {
            return this.fontSize;
        }

        final int getAlignment() {
            return this.alignment;
        }

        final void setY(double y) {
            this.y = y;
        }

        final Color2 getColor() {
            return this.color;
        }

        final void setX(double x) {
            this.x = x;
        }

        final double getWidth() {
            return this.width;
        }

        final String getText() {
            return this.text;
        }

        final ParagraphLayout.Style getStyle() {
            return this.style;
        }

        /**
         * Baseline used for drawing and line spans: the assigned y shifted by the vertical-align
         * offset.
         */
        final double getBottom() {
            return this.y + this.ascent;
        }

        final int getDecoration() {
            return this.decoration;
        }

        final double getX() {
            return this.x;
        }

        @Override
        public String toString() {
            return this.text;
        }

        /**
         * One font run of a word. The text field receives the font's resource name from
         * buildChunks, and render passes it to SetFont.
         */
        class Chunk {
            private Type1FontModel font;
            private String text;
            private PdfString glyphs;

            Chunk(Type1FontModel font, String text, PdfString glyphs) {
                this.font = font;
                this.text = text;
                this.glyphs = glyphs;
            }

            final Type1FontModel getFont() {
                return this.font;
            }

            final String getText() {
                return this.text;
            }

            final PdfString getGlyphs() {
                return this.glyphs;
            }
        }
    }

    /**
     * Holds CSS-like declarations as string key/value pairs. produce and withStyle return copies,
     * so each Word owns its style.
     */
    static class Style implements Producer {
        OpenHashTable properties = new OpenHashTable();

        public Style() {
        }

        /**
         * Copies every entry of the other style into a new table, so later changes to either table
         * do not affect the other.
         */
        private Style(ParagraphLayout.Style other) {
            Iterator keyIterator = other.properties.keyCollection().resettableIterator();

            while(keyIterator.hasNext()) {
                Object key = keyIterator.next();
                Object value = other.properties.get(key);
                this.properties.put(key, value);
            }

        }

        public Style(String css) {
            this();
            this.parse(css);
        }

        /**
         * Reads "key: value" pairs split at ';' and ':' and trims both parts, and a later key
         * overwrites an earlier one. "font" is then expanded and removed. Because that happens
         * after all pairs are read, it overrides font-weight, font-style and the other parts
         * whatever their order.
         */
        private void parse(String css) {
            Matcher matcher = Pattern.compile("([^:;]+)\\s*:\\s*([^:;]+)").matcher(css);

            while(matcher.find()) {
                String key = StringUtil.trim(matcher.group(1));
                String value = StringUtil.trim(matcher.group(2));
                this.properties.set(key, value);
            }

            if (this.properties.containsKey("font")) {
                String fontValue = this.properties.get("font").toString();
                // The shorthand resets weight and style to "normal" unless its own tokens set
                // them.
                OpenHashTable fontParts = new OpenHashTable();
                fontParts.set("font-weight", "normal");
                fontParts.set("font-style", "normal");

                for(String token : PdfUtil.splitString(fontValue, ' ')) {
                    if (!"".equals(StringUtil.trim(token))) {
                        if ("italic".equals(token)) {
                            fontParts.set("font-style", token);
                        } else if ("bold".equals(token)) {
                            fontParts.set("font-weight", token);
                        } else if (RegexPattern.match(token, "\\d+(\\.\\d*){0,1}pt").isMatched()) {
                            fontParts.set("font-size", token);
                        } else if (RegexPattern.match(token, "\\d00").isMatched()) {
                            fontParts.set("font-weight", token);
                        } else {
                            // Any token that is not a style, weight or size becomes the family,
                            // and a later token overwrites an earlier one. So "font: bold 12pt
                            // Times New Roman" ends with family "Roman", weight "bold" and size
                            // "12pt".
                            fontParts.set("font-family", token);
                        }
                    }
                }

                for(String key : (TypedIterable<String>) fontParts.keyCollection()) {
                    this.properties.set(key, fontParts.get(key));
                }

                this.properties.removeEntry("font");
            }

        }

        /**
         * Takes the number just before "pt", so "12pt" gives 12. Values with another unit, or that
         * fail to parse, keep the default.
         */
        private double getSizeProperty(String name, double defaultValue) {
            double value = defaultValue;
            if (this.properties.containsKey(name)) {
                MatchResult match = RegexPattern.match(this.properties.get(name).toString(), "([0-9\\.\\-]+)\\s*pt");
                if (match.isMatched()) {
                    double[] parsed = new double[]{0.0D};
                    if (DoubleUtil.tryParseAt(match.getGroups().get(1).getMatchedText(), 167, LocaleConfig.getDefault(), parsed)) {
                        value = parsed[0];
                    }
                }
            }

            return value;
        }

        /**
         * Builds the value 4 bits per character, so "ff" gives 255 and "1f" gives 31. A non-hex
         * character still shifts the result, adding a zero digit.
         */
        private static int parseHex(String hex) {
            int result = 0;

            for(int index = 0; index < hex.length(); ++index) {
                char character = hex.charAt(index);
                result <<= 4;
                char lower = CharUnicodeInfo.toLowerInvariant(character);
                int digit;
                if (lower >= '0' && lower <= '9') {
                    digit = ((byte)lower & 255) - 48;
                } else {
                    // Characters that are no hex digits only shift the result.
                    if (lower < 'a' || lower > 'f') {
                        continue;
                    }

                    digit = ((byte)lower & 255) - 97 + 10;
                }

                result += digit;
            }

            return result;
        }

        /**
         * Black is used when no color is set. "#rrggbb" and "rgb(r, g, b)" are decoded. For
         * example, "#ff8000" gives 255, 128 and 0. Any other value converts an unchanged copy of
         * the empty color.
         */
        final Color2 getColor() {
            Color2 result = Color2.BLACK;
            if (this.properties.containsKey("color")) {
                String value = this.properties.get("color").toString();
                Color parsedColor = Color.getEmpty().copy();
                MatchResult hexMatch = RegexPattern.match(value, "#([0-9a-fA-F]{2})([0-9a-fA-F]{2})([0-9a-fA-F]{2})");
                Color rgbColor;
                if (hexMatch.isMatched()) {
                    rgbColor = Color.fromRgb(parseHex(hexMatch.getGroups().get(1).getMatchedText()), parseHex(hexMatch.getGroups().get(2).getMatchedText()), parseHex(hexMatch.getGroups().get(3).getMatchedText()));
                    rgbColor.copyTo(parsedColor);
                } else {
                    MatchResult rgbMatch = RegexPattern.match(value, "rgb\\s*\\(\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*\\)");
                    if (rgbMatch.isMatched()) {
                        rgbColor = Color.fromRgb(NumberParser.parseInt(rgbMatch.getGroups().get(1).getMatchedText()), NumberParser.parseInt(rgbMatch.getGroups().get(2).getMatchedText()), NumberParser.parseInt(rgbMatch.getGroups().get(3).getMatchedText()));
                        rgbColor.copyTo(parsedColor);
                    }
                }

                result = Color.toArgbValue(parsedColor);
            }

            return result;
        }

        /**
         * Font size in pt, 16 when no size is set or it has no "pt" unit.
         */
        final double getFontSize() {
            return this.getSizeProperty("font-size", 16.0D);
        }

        /**
         * Parses the extra declarations onto a copy, so they override the copy's entries and leave
         * this style unchanged.
         */
        final ParagraphLayout.Style withStyle(String css) {
            ParagraphLayout.Style derived = (ParagraphLayout.Style)this.produce();
            derived.parse(css);
            return derived;
        }

        /**
         * Offset in pt added to each word's y, 0 when not set.
         */
        final double getVerticalAlign() {
            return this.getSizeProperty("vertical-align", 0.0D);
        }

        /**
         * Returns a copy made by the private copy constructor; the caller casts it back to Style.
         */
        @Override
        public Object produce() {
            return new ParagraphLayout.Style(this);
        }
    }
}
