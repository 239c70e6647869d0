/*
 * Lays out source lines of text inside a page rectangle for a form widget, and draws them. Callers
 * add lines through addText, addLine or addStyledLine, each storing a per-line spacing value in
 * widths; these and most setters call relayout. relayout rebuilds `lines` with the fragments that
 * fit and `wrappedLines` with those that overflow. It measures characters to find break points and
 * positions TextBox fragments from the origin, with each line further down as the cumulative
 * height grows. It then shifts every fragment for the vertical gap mode and the horizontal
 * alignment, and clips the result to pageBounds. Once a TextLayouter context is set, positionLines
 * renders the lines' TextLine editors and placeWrappedLines draws a border around them.
 * innerBoundsCache and origin are computed lazily and cleared at the start of each relayout.
 */
package app.forms.widget;

import java.util.Iterator;
import app.array.ByteMath;
import app.array.CharUnicodeInfo;
import app.array.StringUtil;
import app.chart.items.PdfUtil;
import lib.common.cidfont.Type1FontModel;
import app.collect.ObjectUtil;
import app.collections.GrowableList;
import app.collections.OpenHashTable;
import app.pdf.color.Color2;
import app.text.layout.TextLayouter;
import app.text.layout.TextLine;

/**
 * Multi-line text layout engine for document forms, supporting word wrapping, justification,
 * alignment, and hyphenation. Keeps the laid-out lines and the lines that did not fit, and
 * re-wraps content whenever the source text or layout bounds change.
 */
public final class TextLayout2 {
    /**
     * Rendering mode read by positionLines and placeWrappedLines: 0 renders all fragments as one
     * block through rootNode, 1 renders each line through its own OpLists in nodeCache, and any
     * other value renders nothing.
     */
    public int positionMode;
    /**
     * Bounds used for the border in placeWrappedLines; when paddedLines is set it is captured
     * before horizontal alignment and clipping, otherwise after clipping to pageBounds.
     */
    private LayoutRect savedBounds;
    /**
     * Final laid-out area from relayout, after the lineGap placement, the alignment shift and
     * clipping to pageBounds.
     */
    private LayoutRect layoutBounds;
    /**
     * layoutBounds widened to the right edge of pageBounds; positionLines uses it as the render
     * rectangle.
     */
    private LayoutRect visibleBounds;
    /**
     * Filled lazily by getInnerBounds and reset to null at the start of relayout, so new page
     * bounds or style insets are picked up.
     */
    private LayoutRect innerBoundsCache;
    /**
     * Incremented once per non-empty line rendered in positionMode 1.
     */
    private int layoutCount;
    /**
     * Supplies the frame for text runs and the drawing context for rendering; only read once
     * contextSet is true.
     */
    private TextLayouter context;
    /**
     * Lazily built from offset plus the style's left and top insets; reset at the start of
     * relayout.
     */
    private Point2 origin;
    /**
     * Null by default, in which case adjustForTransform leaves rectangles unchanged.
     */
    private AffineMatrix transformMatrix;
    /**
     * Vertical placement mode for relayout: 0 and 3 keep the first d units of the inner rect from
     * getTop, 1 keeps the last d units, 2 centres them, where d is the total text height.
     */
    private int lineGap;
    /**
     * Horizontal mode: 0 and 1 keep lines at the left, 2 centres, 3 moves to the right, 4
     * justifies; value 4 falls to the default case in relayout, so the bounds keep the full inner
     * width.
     */
    private int alignment;
    /**
     * Colour of the border drawn by placeWrappedLines; a zero alpha skips the border entirely.
     */
    private Color2 fontSpec;
    /** The string appended where a word is broken across lines. */
    private String hyphen;
    /**
     * When true, lines whose cumulative height passes the inner height go to wrappedLines instead
     * of lines; only requestRewrap sets it.
     */
    private boolean wrapPending;
    /**
     * relayoutIfNeeded reruns layout only when this is true, while relayout itself does its work
     * only when it is false or pendingCount is nonzero.
     */
    private boolean dirty;
    /**
     * Cleared to zero each time relayout rebuilds the lines.
     */
    private int pendingCount;
    /**
     * Indent for every laid-out line except the first; getIndent returns 0 for the first line,
     * giving a hanging indent.
     */
    private float indent;
    /**
     * When set, each fragment is moved 2 units right, 2 units of height are added after each line,
     * and border rectangles grow by 2 on top and bottom.
     */
    public boolean paddedLines;
    /**
     * Operation list shared by the single-block render and border in positionMode 0.
     */
    private TextLine.OpLists rootNode;
    /**
     * Per-line operation lists for positionMode 1, indexed by the line's position and grown on
     * demand; the old lists are released before each re-render.
     */
    private GrowableList nodeCache;
    private boolean contextSet;
    /**
     * Laid-out lines that fit the inner bounds, rebuilt on every relayout.
     */
    private TextFragmentList lines;
    /**
     * Lines or fragments that did not fit once wrapPending is set, rebuilt on every relayout.
     */
    private TextFragmentList wrappedLines;
    /**
     * Unwrapped input lines, one Track per added line; relayout reads from them to build lines and
     * wrappedLines.
     */
    private TextFragmentList sourceLines;
    /**
     * Maps a zero-based source line index to the spacing value given when the line was added;
     * getLineOffset adds it to the following line's height.
     */
    private OpenHashTable widths;
    /**
     * Break rule index: 0 places each source line on one line without wrapping, 2 breaks after the
     * last separator, and other values break at any character with hyphenation.
     */
    private IndexHolder breakRule;
    /**
     * Set from the left and top of the page bounds by setPageBounds; origin starts from it.
     */
    private Point2 offset;
    /**
     * Clipping rectangle for layoutBounds; defaults to 500 by 800 units at the origin.
     */
    private LayoutRect pageBounds;
    /**
     * Insets subtracted from pageBounds by getInnerBounds and added to offset by getOrigin.
     */
    private Rectangle2 contentBounds;

    /**
     * A run of separator characters in a justified line, one per separator; its width is widened
     * by the per-space extra in placeWords.
     */
    class SpaceSegment {
        public double width;
        public TextBox line;
        private SpaceSegment() {
        }
    }

    /**
     * A run of non-separator characters in a justified line, with the source fragment whose frame
     * measured it and later styles its new run.
     */
    class WordSegment {
        public String text;
        public TextBox line;
        public double width;
        public WordSegment() {
            text = "";
            width = 0.0D;
        }
    }

    /**
     * Defaults give lineGap 3, alignment 1 and break rule 0, so lines are not wrapped until a
     * break rule is set.
     */
    public TextLayout2() {
        transformMatrix = null;
        lineGap = 3;
        alignment = 1;
        fontSpec = new Color2(Color2.EMPTY.toArgb());
        hyphen = "-";
        wrapPending = false;
        dirty = false;
        pendingCount = 0;
        indent = 0.0F;
        paddedLines = false;
        positionMode = 0;

        rootNode = new TextLine.OpLists();
        nodeCache = new GrowableList();
        contextSet = false;
        lines = new TextFragmentList();
        wrappedLines = new TextFragmentList();
        sourceLines = new TextFragmentList();
        widths = new OpenHashTable();
        breakRule = new IndexHolder(0);
        offset = new Point2(0.0D, 0.0D);
        pageBounds = new LayoutRect(0.0D, 0.0D, 500D, 800D);
        contentBounds = new Rectangle2();
    }

    /**
     * Callers pass true for the first laid-out line, which therefore gets no indent.
     */
    private float getIndent(boolean flag) {
        if (flag)
            return 0.0F;
        return indent;
    }

    private float getLineOffset(TextBoxCollection textboxcollection, int i) {
        float f = 0.0F;
        // Fragment collections are indexed from 1 here and throughout.
        for (int j = 1; j <= textboxcollection.size(); j++) {
            TextBox textbox = textboxcollection.getForEdit(j);
            if (textbox.getFrame().getLineSpacing() > f)
                f = textbox.getFrame().getLineSpacing();
        }
        float f1;
        if (i > 0 && i <= widths.size())
            f1 = (float) ((Float) widths.getValue(i - 1)) + f;
        else
            f1 = f;
        return f1;
    }

    /**
     * The new fragment copies the frame settings; a text run from the context is attached only
     * when the context is set and flag is true, and callers pass false for overflowing text.
     */
    private TextBox createRun(String s, ImageAdjustment imageadjustment, boolean flag) {
        TextBox textbox = new TextBox();
        textbox.getFrame().copyFrom(imageadjustment);
        textbox.setText(s);
        if (contextSet && flag)
            textbox.attach(context.getFrame().buildTextRun());
        return textbox;
    }

    /**
     * Each line of the split text is added through addText with the same settings and spacing
     * value, so each one triggers its own relayout.
     */
    private void addMultiline(String s, ImageAdjustment imageadjustment, float f) {
        StringUtil.replace(s, "\r", "");
        String aString[] = StringUtil.split(s, new String[]{"\r\n", "\r", "\n"}, 0);
        String aString1[] = aString;
        int i = aString1.length;
        for (int j = 0; j < i; j++) {
            String s1 = aString1[j];
            addText(s1, imageadjustment, f);
        }

    }

    /** Returns the interior rectangle after subtracting the contentBounds insets from the page bounds. */
    private LayoutRect getInnerBounds() {
        // Built once per relayout from pageBounds shrunk by the four style insets.
        if (innerBoundsCache == null)
            innerBoundsCache = new LayoutRect(getPageBounds().getLeft() + getStyle().getLeft(), getPageBounds().getTop() + getStyle().getTop(), getPageBounds().getRight() - getStyle().getRight(), getPageBounds().getBottom() - getStyle().getBottom());
        return innerBoundsCache;
    }

    /** Advances ai[0] past any space characters that follow it in s, staying below i. */
    private static void skipSpaces(int ai[], int i, String s) {
        // Leaves ai[0] on the last space of the run rather than after it, so the caller's loop
        // increment lands on the next non-space. Example: s = "ab  cd" and ai[0] = 1 end with
        // ai[0] = 3, and the loop resumes at 'c'.
        while (ai[0] + 1 < i && s.toCharArray()[ai[0] + 1] == ' ')
            ai[0]++;
    }

    /**
     * Places the fragments of one finished line into the track. When {@code flag} is set the line
     * does not fit any more; its fragments are detached and moved to {@code textboxcollection}
     * instead. In justified mode the line is split into words and spaces and the spaces are widened
     * so that the line spans the inner width; otherwise fragments are positioned left to right.
     */
    private boolean placeWords(Track track, boolean flag, TextBoxCollection textboxcollection, TextBoxCollection textboxcollection1, double d,
                               float f, boolean flag1) {
        boolean flag3;
        // An overflowing line is not placed: its fragments are detached and collected for
        // wrappedLines, and false is returned.
        if (flag) {
            for (TextBox textbox : (Iterable<TextBox>) textboxcollection1) {
                textbox.detach();
                textboxcollection.add(textbox);
            }

            flag3 = false;
        } else {
            // The final line of a paragraph is passed with flag1 true and keeps its natural
            // spacing.
            if (isJustified() && !flag1) {
                GrowableList linkedlist = new GrowableList();
                int i = 0;
                double d1 = 0.0D;
                // Splits every fragment into word and space segments and sums the natural width in
                // d1; i counts the space segments.
                for (int j = 1; j <= textboxcollection1.size(); j++) {
                    TextBox textbox2 = textboxcollection1.getForEdit(j);
                    WordSegment wordsegment = null;
                    for (int j2 = 0; j2 < textbox2.getText().length(); j2++)
                        if (!CharUnicodeInfo.isSeparator(textbox2.getText().charAt(j2))) {
                            if (wordsegment == null) {
                                wordsegment = new WordSegment();
                                wordsegment.line = textbox2;
                                textbox2.getFrame().measureText(" ");
                                linkedlist.add(wordsegment);
                            }
                            // Words are measured one character at a time, so their width is the
                            // sum of single-character widths.
                            double d2 = textbox2.getFrame().measureText(PdfUtil.repeatChar(textbox2.getText().charAt(j2), 1));
                            wordsegment.width += d2;
                            d1 += d2;
                            wordsegment.text = StringUtil.append(wordsegment.text, textbox2.getText().charAt(j2));
                        } else {
                            SpaceSegment spacesegment = new SpaceSegment();
                            spacesegment.line = textbox2;
                            spacesegment.width = textbox2.getFrame().measureText(" ");
                            d1 += spacesegment.width;
                            linkedlist.add(spacesegment);
                            i++;
                            wordsegment = null;
                        }

                }

                // trailing spaces do not take part in the justification
                do {
                    if (linkedlist.size() <= 0 || !(linkedlist.get(linkedlist.size() - 1) instanceof SpaceSegment))
                        break;
                    d1 -= ObjectUtil.cast(linkedlist.get(linkedlist.size() - 1), SpaceSegment.class).width;
                    linkedlist.removeAt(linkedlist.size() - 1);
                    i--;
                } while (true);
                // Available width is the inner width minus the indent passed in f.
                double d4 = getInnerBounds().getWidth() - f;
                // The extra width given to each remaining space so the line spans the inner width.
                // For example, an inner width of 200, an offset of 10, a natural width of 170 and 4
                // spaces give 5 extra per space.
                double d5 = (d4 - d1) / (double) i;
                // Deletes from the end so the 1-based indices of the remaining fragments stay
                // valid.
                for (int k2 = textboxcollection1.size(); k2 > 0; k2--) {
                    textboxcollection1.getForEdit(k2).detach();
                    textboxcollection1.delete(k2);
                }

                double d6 = 0.0D;
                // Rebuilds the line as one new run per word and per space, each placed where the
                // previous one ended.
                for (Iterator iterator = linkedlist.valueIterator(); iterator.hasNext(); ) {
                    Object obj = iterator.next();
                    WordSegment wordsegment1 = ObjectUtil.cast(obj, WordSegment.class);
                    double d7;
                    TextBox textbox3;
                    if (wordsegment1 != null) {
                        textbox3 = createRun(wordsegment1.text, wordsegment1.line.getFrame(), true);
                        d7 = wordsegment1.width;
                    } else {
                        SpaceSegment spacesegment1 = ObjectUtil.cast(obj, SpaceSegment.class);
                        textbox3 = createRun(" ", spacesegment1.line.getFrame(), true);
                        d7 = spacesegment1.width + d5;
                    }
                    if (paddedLines) {
                        // The y position is the origin's top plus the inner height minus d, the
                        // cumulative height including this line, so later lines sit lower.
                        textbox3.setPosition(new Point2(f + getOrigin().getXCoord() + d6 + 2D, getOrigin().getYCoord() + getInnerBounds().getHeight() - d));
                    } else {
                        textbox3.setPosition(new Point2(getOrigin().getXCoord() + f + d6, getOrigin().getYCoord() + getInnerBounds().getHeight() - d));
                    }
                    textboxcollection1.add(textbox3);
                    d6 += d7;
                }

            } else {
                // Without justification the existing fragments are placed left to right by their
                // own text widths.
                double d8 = 0.0D;
                for (int i2 = 1; i2 <= textboxcollection1.size(); i2++) {
                    TextBox textbox1 = textboxcollection1.getForEdit(i2);
                    if (paddedLines) {
                        textbox1.setPosition(new Point2(f + getOrigin().getXCoord() + d8 + 2D, getOrigin().getYCoord() + getInnerBounds().getHeight() - d));
                    } else {
                        textbox1.setPosition(new Point2(f + getOrigin().getXCoord() + d8, getOrigin().getYCoord() + getInnerBounds().getHeight() - d));
                    }
                    d8 += textbox1.getTextWidth();
                }

            }
            // Placed fragments are appended to the target line, and true reports that the line
            // received content.
            for (TextBox textbox4 : (Iterable<TextBox>) textboxcollection1) {
                track.getSegments().add(textbox4);
            }
            flag3 = true;
        }
        return flag3;
    }

    /**
     * Copies the margins and both alignments (index and level) into a new line but no fragments.
     */
    private static Track copyLine(Track track) {
        Track track1 = new Track();
        // Without a page tree the new line keeps the rectangle a new Track starts with.
        if (track.getPageTree() != null) {
            Rectangle2 rectangle = (Rectangle2) track.getPageTree().produce();
            track1.setPageTree(rectangle);
        }
        track1.setIndex(track.getIndex());
        track1.setLevel(track.getLevel());
        return track1;
    }

    /**
     * Rebuilds the layout from the source lines. Each character is measured cumulatively to find
     * wrap points; the resulting TextBox fragments are distributed into output tracks, and lines
     * that no longer fit the inner bounds are moved to the wrapped lines.
     */
    private void relayout(boolean flag) {
        // Cached bounds and origin are dropped so the pass uses the current page bounds and style.
        innerBoundsCache = null;
        origin = null;
        if (!dirty || pendingCount != 0) {
            pendingCount = 0;
            // Deletes segments and lines from the end so 1-based indices stay valid while emptying
            // them.
            for (int k = lines.size(); k > 0; k--) {
                for (int j1 = lines.get(k).getSegments().size(); j1 > 0; j1--)
                    lines.get(k).getSegments().delete(j1);

                lines.delete(k);
            }

            for (int l = wrappedLines.size(); l > 0; l--) {
                for (int k1 = wrappedLines.get(l).getSegments().size(); k1 > 0; k1--)
                    wrappedLines.get(l).getSegments().delete(k1);

                wrappedLines.delete(l);
            }

            // Cumulative height of every placed line; it also sets each line's y position.
            double d = 0.0D;
            // Break rule 0: each source line becomes one output line with no wrapping.
            if (getBreakRule().getIndex() == 0) {
                // flag4 turns true once a line overflows; flag6 marks the first line for indent.
                boolean flag4 = false;
                boolean flag6 = true;
                for (int l1 = 1; l1 <= sourceLines.size(); l1++) {
                    Track track6 = sourceLines.get(l1);
                    // After the first overflow, every later source line goes to wrappedLines
                    // whole.
                    if (flag4) {
                        moveToWrapped(track6);
                    } else {
                        // The copied line drops any first segment so it starts with no fragments.
                        Track track3 = copyLine(track6);
                        if (track3.getSegments().size() > 0)
                            track3.getSegments().delete(1);
                        if (contextSet)
                            track3.loadFrom(context);
                        lines.add(track3);
                        double d10 = 0.0D;
                        for (int i3 = 1; i3 <= track6.getSegments().size(); i3++) {
                            TextBox textbox4 = track6.getSegments().getForEdit(i3);
                            String s3 = textbox4.getText();
                            ImageAdjustment imageadjustment3 = textbox4.getFrame();
                            // flag4 is false in this branch, so each run gets a text run whenever
                            // the context is set.
                            TextBox textbox6 = createRun(s3, imageadjustment3, !flag4);
                            track3.getSegments().add(textbox6);
                            track3.getBounds();
                            // Line height is the tallest fragment's line height.
                            if (d10 < textbox6.getFrame().getLineHeight())
                                d10 = textbox6.getFrame().getLineHeight();
                        }

                        track3.getSettings().copyFrom(track6.getSettings(), true);
                        // Example: fragments of height 12 and 14, a spacing of 2 and a stored
                        // value of 3 for the previous line add 14 + 2 + 3 = 19.
                        d += d10 + getLineOffset(track3.getSegments(), l1 - 1);
                        float f14 = getIndent(flag6);
                        double d11 = 0.0D;
                        for (int j3 = 1; j3 <= track3.getSegments().size(); j3++) {
                            TextBox textbox7 = track3.getSegments().getForEdit(j3);
                            if (paddedLines)
                                textbox7.setPosition(new Point2(f14 + getOrigin().getXCoord() + d11 + 2D, getOrigin().getYCoord() + getInnerBounds().getHeight() - d));
                            else
                                textbox7.setPosition(new Point2(f14 + getOrigin().getXCoord() + d11, getOrigin().getYCoord() + getInnerBounds().getHeight() - d));
                            d11 += textbox7.getTextWidth();
                        }

                        if (paddedLines)
                            d += 2D;
                        // In this branch every earlier source line added exactly one line, so
                        // index l1 is the current line when it is removed after its fragments are
                        // moved out.
                        if (wrapPending && d > getInnerBounds().getHeight()) {
                            Track track7 = copyLine(track6);
                            if (track7.getSegments().size() > 0)
                                track7.getSegments().delete(1);
                            for (int j4 = track3.getSegments().size(); j4 > 0; j4--) {
                                track7.getSegments().add(track3.getSegments().getForEdit(j4));
                                track3.getSegments().delete(j4);
                            }

                            lines.delete(l1);
                            if (track7.getSegments().size() > 0)
                                wrappedLines.add(track7);
                            flag4 = true;
                        }
                        flag6 = false;
                    }
                }

            } else {
                // flag1 marks overflow and stays true for the rest of the source lines; flag2
                // marks the first laid-out line for indent.
                boolean flag1 = false;
                boolean flag2 = true;
                for (int i1 = 1; i1 <= sourceLines.size(); i1++) {
                    Track track1 = sourceLines.get(i1);
                    if (flag1) {
                        moveToWrapped(track1);
                    } else {
                        Track track = copyLine(track1);
                        if (track.getSegments().size() > 0)
                            track.getSegments().delete(1);
                        if (contextSet)
                            track.loadFrom(context);
                        lines.add(track);
                        // textboxcollection gathers overflow fragments of this source line;
                        // textboxcollection2 holds the fragments of the output line being built.
                        TextBoxCollection textboxcollection = new TextBoxCollection();
                        TextBoxCollection textboxcollection2 = new TextBoxCollection();
                        if (textboxcollection.size() > 0)
                            textboxcollection.delete(1);
                        // Width already used on the current output line, starting at the indent.
                        double d1 = getIndent(flag2);
                        boolean flag7 = false;
                        for (int k3 = 1; k3 <= track1.getSegments().size(); k3++) {
                            TextBox textbox = track1.getSegments().getForEdit(k3);
                            ImageAdjustment imageadjustment = textbox.getFrame();
                            String s = textbox.getText();
                            int j = s.length();
                            double d2 = getInnerBounds().getWidth();
                            TextBox textbox3;
                            if (flag1) {
                                textbox3 = createRun(s, imageadjustment, !flag1);
                            } else {
                                double d3 = 0.0D;
                                String s1 = "";
                                // s1 is the text pending for the current line and d3 its width; d3
                                // is reset whenever s1 starts over.
                                for (int l2 = 0; l2 < j; l2++) {
                                    if (s1.equals(""))
                                        d3 = 0.0D;
                                    s1 = StringUtil.append(s1, s.charAt(l2));
                                    d3 += textbox.getFrame().measureText(PdfUtil.repeatChar(s.charAt(l2), 1));
                                    // Breaks once indent plus width reach the inner width and at
                                    // least two characters are pending, but not right after a
                                    // single '-', so a hyphen is not left alone at a break; after
                                    // "--" the break proceeds.
                                    if (d1 + d3 >= d2 && s1.length() > 1 && (s1.charAt(s1.length() - 1) != '-' || s1.length() >= 2 && s1.charAt(s1.length() - 2) == '-')) {
                                        int i4;
                                        boolean flag8;
                                        if (getBreakRule().getIndex() == 2) {
                                            // break after the last separator of the measured text
                                            for (i4 = s1.length() - 1; i4 > 0 && !CharUnicodeInfo.isSeparator(s1.charAt(i4)); )
                                                i4--;
                                            // With no separator, or only the final character being
                                            // one, the rule falls back to a character break.
                                            if (i4 <= 0 || i4 >= s1.length() - 1)
                                                flag8 = true;
                                            else
                                                flag8 = false;
                                            if (!flag8) {
                                                if (i4 < s1.length() - 1) {
                                                    // Rewinds the scan so the characters after the
                                                    // separator are read again for the next line.
                                                    // Example: s1 = "hello wor" with the separator at 5
                                                    // rewinds l2 by 3 and keeps "hello ".
                                                    l2 -= (s1.length() - i4) - 1;
                                                    s1 = PdfUtil.substringLength(s1, 0, i4 + 1);
                                                } else {
                                                    s1 = PdfUtil.substringLength(s1, 0, i4);
                                                }
                                                int ai_1[] = {l2};
                                                skipSpaces(ai_1, j, s);
                                                l2 = ai_1[0];
                                            }
                                        } else {
                                            flag8 = true;
                                        }
                                        String s2;
                                        int k4;
                                        if (flag8) {
                                            // shorten the text until it fits, hyphenating between two letters
                                            boolean flag5 = true;
                                            s2 = s1;
                                            int i2 = l2;
                                            do {
                                                if (!flag5 && PdfUtil.indexOfFrom(s2, hyphen, s2.length() - hyphen.length()) > 0)
                                                    s2 = StringUtil.remove(s2, s2.length() - hyphen.length(), hyphen.length());
                                                // An empty hyphen string disables hyphen insertion,
                                                // so characters are only dropped.
                                                if (hyphen.length() > 0 && s2.length() > 2 && CharUnicodeInfo.isLetter(s2.charAt(s2.length() - 2)) && CharUnicodeInfo.isLetter(s2.charAt(s2.length() - 1))) {
                                                    String s4 = StringUtil.remove(s2, s2.length() - 1, 1);
                                                    s2 = StringUtil.insert(s4, s4.length(), hyphen);
                                                } else {
                                                    s2 = StringUtil.remove(s2, s2.length() - 1, 1);
                                                }
                                                i2--;
                                                if (d1 + textbox.getFrame().measureText(s2) >= d2 && s2.length() > 1) {
                                                    flag5 = false;
                                                    continue;
                                                }
                                                break;
                                            } while (true);
                                            // Skips spaces after the kept text; k4 is the index of
                                            // the last consumed character.
                                            int ai[] = {i2};
                                            skipSpaces(ai, j, s);
                                            k4 = ai[0];
                                        } else {
                                            s2 = s1;
                                            k4 = l2;
                                        }
                                        TextBox textbox1 = createRun(s2, imageadjustment, !flag1);
                                        textboxcollection2.add(textbox1);
                                        // The height grows by this line's tallest fragment plus
                                        // its line offset before the overflow test.
                                        d += getBlockHeight(i1, textboxcollection2);
                                        if (wrapPending && d > getInnerBounds().getHeight())
                                            flag1 = true;
                                        else
                                            flag1 = false;
                                        // An overflowing line keeps the unshortened text, and
                                        // scanning resumes after the last measured character.
                                        if (flag1) {
                                            textbox1.setText(s1);
                                            k4 = l2 + 1;
                                        }
                                        // flag7 records whether any output line of this source
                                        // line was placed.
                                        flag7 |= placeWords(track, flag1, textboxcollection, textboxcollection2, d, getIndent(flag2), false);
                                        if (paddedLines)
                                            d += 2D;
                                        textboxcollection2 = new TextBoxCollection();
                                        // Lines after a break are not first lines, so they get the
                                        // indent.
                                        d1 = getIndent(false);
                                        if (flag1) {
                                            // After overflow the rest of the fragment becomes one
                                            // run and l2 = j - 1 ends the scan.
                                            s1 = PdfUtil.substringLength(s, k4, j - k4);
                                            l2 = j - 1;
                                            flag2 = false;
                                        } else {
                                            s1 = "";
                                            flag2 = false;
                                            // Resumes at the character after the break on the next
                                            // loop increment.
                                            l2 = k4;
                                        }
                                    }
                                }
                                // Whatever remains of the fragment after its last break stays on
                                // the current line, and the next fragment continues at d1.
                                textbox3 = createRun(s1, imageadjustment, !flag1);
                                if (!flag1)
                                    d1 += textbox3.getFrame().measureText(s1);
                            }
                            textboxcollection2.add(textbox3);
                        }

                        // The paragraph's last line is placed with flag1 true in placeWords, so it
                        // is never justified.
                        d += getBlockHeight(i1, textboxcollection2);
                        if (wrapPending && d > getInnerBounds().getHeight())
                            flag1 = true;
                        else
                            flag1 = false;
                        flag7 |= placeWords(track, flag1, textboxcollection, textboxcollection2, d, getIndent(flag2), true);
                        if (paddedLines)
                            d += 2D;
                        track.getSettings().copyFrom(track1.getSettings(), true);
                        // A source line that placed nothing leaves an empty line, which is
                        // removed.
                        if (!flag7)
                            lines.delete(i1);
                        new TextBoxCollection();
                        // All overflow fragments of this source line become one wrapped line.
                        if (textboxcollection.size() > 0) {
                            Track track4 = copyLine(track1);
                            if (track4.getSegments().size() > 0)
                                track4.getSegments().delete(1);
                            for (Iterator iterator1 = textboxcollection.iterator(); iterator1.hasNext(); ) {
                                TextBox textbox2 = (TextBox) iterator1.next();
                                track4.getSegments().add(textbox2);
                            }

                            wrappedLines.add(track4);
                        }
                        flag2 = false;
                    }
                }

            }
            // d9 becomes the width of the widest laid-out line.
            double d9;
            if (lines.size() > 0) {
                // Removes the padding added after the last line.
                if (paddedLines)
                    d -= 2D;
                d9 = lines.get(1).getBounds().getWidth();
                for (Iterator<Track> iterator = lines.iterator(); iterator.hasNext(); ) {
                    Track track5 = iterator.next();
                    double d12 = track5.getBounds().getWidth();
                    if (d12 > d9)
                        d9 = d12;
                }

            } else {
                d9 = 0.0D;
                d = 0.0D;
            }
            // ad5 holds the horizontal shift and ad8 the vertical shift applied to every fragment
            // below.
            double ad5[] = new double[1];
            double ad8[] = new double[1];
            ad5[0] = 0.0D;
            ad8[0] = 0.0D;
            LayoutRect rect = new LayoutRect(getInnerBounds().getLeft(), getInnerBounds().getTop(), getInnerBounds().getRight(), getInnerBounds().getBottom());
            layoutBounds = rect;
            // Example: inner height 100 and text height 40: modes 0 and 3 shift fragments by -60;
            // mode 2 gives d7 = 30, a shift of 30 - 60 = -30 and a rect from top + 30 to top + 70.
            switch (lineGap) {
                case 0:
                case 3:
                    ad8[0] = -(rect.getBottom() - layoutBounds.getTop() - d);
                    rect = new LayoutRect(layoutBounds.getLeft(), layoutBounds.getTop(), layoutBounds.getRight(), layoutBounds.getTop() + d);
                    break;

                case 1:
                    rect = new LayoutRect(layoutBounds.getLeft(), layoutBounds.getTop() + (layoutBounds.getHeight() - d), layoutBounds.getRight(), layoutBounds.getBottom());
                    break;

                case 2:
                    double d7 = (rect.getBottom() - layoutBounds.getTop() - d) / 2D;
                    ad8[0] = d7 - (layoutBounds.getHeight() - d);
                    rect = new LayoutRect(layoutBounds.getLeft(), layoutBounds.getTop() + d7, layoutBounds.getRight(), layoutBounds.getTop() + d7 + d);
                    break;

                default:
                    break;
            }
            layoutBounds = rect;
            if (paddedLines)
                savedBounds = new LayoutRect(layoutBounds.getLeft(), layoutBounds.getTop(), layoutBounds.getRight(), layoutBounds.getBottom());
            // Example: width 300 and a widest line of 200: mode 2 shifts by 50, mode 3 by 100, and
            // modes 0 and 1 narrow the rect to 200 without a shift.
            switch (alignment) {
                case 2:
                    ad5[0] = (layoutBounds.getRight() - layoutBounds.getLeft() - d9) / 2D;
                    rect = new LayoutRect(layoutBounds.getLeft() + ad5[0], layoutBounds.getTop(), layoutBounds.getLeft() + ad5[0] + d9, layoutBounds.getBottom());
                    break;

                case 3:
                    ad5[0] = layoutBounds.getRight() - layoutBounds.getLeft() - d9;
                    rect = new LayoutRect(layoutBounds.getLeft() + ad5[0], layoutBounds.getTop(), layoutBounds.getRight(), layoutBounds.getBottom());
                    break;

                case 0:
                case 1:
                    rect = new LayoutRect(layoutBounds.getLeft(), layoutBounds.getTop(), layoutBounds.getLeft() + d9, layoutBounds.getBottom());
                    break;

                default:
                    break;
            }
            layoutBounds = rect;
            // Intersects the result with pageBounds.
            layoutBounds = new LayoutRect(Math.max(layoutBounds.getLeft(), pageBounds.getLeft()), Math.max(layoutBounds.getTop(), pageBounds.getTop()), Math.min(layoutBounds.getRight(), pageBounds.getRight()), Math.min(layoutBounds.getBottom(), pageBounds.getBottom()));
            if (!paddedLines)
                savedBounds = new LayoutRect(layoutBounds.getLeft(), layoutBounds.getTop(), layoutBounds.getRight(), layoutBounds.getBottom());
            double d4 = ad5[0];
            double d5 = ad8[0];
            visibleBounds = new LayoutRect(layoutBounds.getLeft(), layoutBounds.getTop(), getPageBounds().getRight(), layoutBounds.getBottom());

            // Moves every placed fragment by the two shifts; wrapped fragments are not moved.
            if (d4 != 0.0D || d5 != 0.0D) {
                for (Iterator<Track> iterator2 = lines.iterator(); iterator2.hasNext(); ) {
                    Track track2 = iterator2.next();
                    for (Iterator iterator3 = track2.getSegments().iterator(); iterator3.hasNext(); ) {
                        TextBox textbox = (TextBox) iterator3.next();
                        textbox.setPosition(new Point2(textbox.getPosition().getXCoord() + d4, textbox.getPosition().getYCoord() + d5));
                    }
                }

            }
            // Rendering needs the context, so before setContext the layout is only computed.
            if (contextSet)
                positionLines();
        }
    }

    /** Moves the top edge by the font ascent when the text matrix is a quarter turn. */
    private void adjustForTransform(Track track, LayoutRect rect) {
        AffineMatrix affinematrix = transformMatrix;
        // Applies only to the matrix [0 1 -1 0]; the ascent comes from the first fragment's font
        // size scaled by the magnitude of text matrix element 3, or element 2 when element 3 is 0.
        if (affinematrix != null && affinematrix.getA() == 0.0D && transformMatrix.getB() == 1.0D && transformMatrix.getC() == -1D && transformMatrix.getD() == 0.0D) {
            Type1FontModel fontModel = track.getSegments().getForEdit(1).getEditor().getGraphicsState().getFont();
            double d = track.getSegments().getForEdit(1).getEditor().getGraphicsState().getFontSize();
            double d2 = track.getSegments().getForEdit(1).getEditor().getGraphicsState().getTextMatrix().getElements()[3];
            double ad[] = track.getSegments().getForEdit(1).getEditor().getGraphicsState().getTextMatrix().getElements();
            double d1 = fontModel.getAscent(d * ByteMath.abs(d2 != 0.0D ? ad[3] : ad[2]));
            rect.setTop(rect.getTop() + d1);
        }
    }

    /**
     * Tallest fragment line height plus getLineOffset for line i, the same step the unwrapped
     * branch of relayout uses.
     */
    private double getBlockHeight(int i, TextBoxCollection textboxcollection) {
        double d = 0.0D;
        Iterator iterator = textboxcollection.iterator();
        do {
            if (!iterator.hasNext())
                break;
            TextBox textbox = (TextBox) iterator.next();
            if (d < textbox.getFrame().getLineHeight())
                d = textbox.getFrame().getLineHeight();
        } while (true);
        return d + getLineOffset(textboxcollection, i - 1);
    }

    /**
     * Moves a whole source line to wrappedLines as a new line holding its fragments; a line with
     * no fragments is dropped.
     */
    private void moveToWrapped(Track track) {
        Track track1 = copyLine(track);
        if (track1.getSegments().size() > 0)
            track1.getSegments().delete(1);
        for (int i = track.getSegments().size(); i > 0; i--)
            track1.getSegments().add(track.getSegments().getForEdit(i));

        if (track1.getSegments().size() > 0)
            wrappedLines.add(track1);
    }

    /**
     * Renders the laid-out lines through the context, then always draws the border through
     * placeWrappedLines.
     */
    private void positionLines() {
        if (visibleBounds != null) {
            int i;
            // Narrows the render width by 1 when padded lines reach the inner right edge.
            if (visibleBounds.getRight() == getInnerBounds().getRight() && paddedLines) {
                i = 1;
            } else {
                i = 0;
            }
            switch (positionMode) {
                case 0:
                    if (getLines().size() > 0) {
                        TextLine atextcomponent4[] = collectNodes();
                        if (atextcomponent4.length > 0) {
                            // Adds 2 units of width when the last fragment's editor has a positive
                            // skew.
                            double d = atextcomponent4[atextcomponent4.length - 1].skew > 0.0D ? 2.0D : 0.0D;
                            LayoutRect rect = new LayoutRect(visibleBounds.getLeft(), visibleBounds.getTop(), visibleBounds.getRight() - i + d, visibleBounds.getBottom());
                            adjustForTransform(lines.get(1), rect);
                            hashCode();
                            TextLine.render(rootNode, context.getContext(), atextcomponent4, rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
                        }
                    }
                    break;

                case 1:
                    // Releases each line's previous nodes before they are rebuilt.
                    if (nodeCache.size() > 0) {
                        for (int j = nodeCache.size() - 1; j >= 0; j--)
                            TextLine.releaseNodes((TextLine.OpLists) nodeCache.get(j), context.getContext());

                    }
                    // i1 counts every line, empty ones too, so nodeCache slots follow line
                    // positions.
                    int i1 = 0;
                    for (Iterator<Track> iterator = getLines().iterator(); iterator.hasNext(); ) {
                        Track track1 = iterator.next();
                        if (track1.getSegments().size() > 0) {
                            if (nodeCache.size() < i1 + 1)
                                nodeCache.add(new TextLine.OpLists());
                            TextLine atextcomponent[] = new TextLine[track1.getSegments().size()];
                            for (int k = 0; k < track1.getSegments().size(); k++) {
                                TextBoxCollection textboxcollection = track1.getSegments();
                                atextcomponent[k] = textboxcollection.getForEdit(k + 1).getEditor();
                            }

                            hashCode();
                            layoutCount++;
                            // highest and lowest vertical position of the line's fragments
                            double d2 = -2.147483648E9D;
                            double d = 2.147483647E9D;
                            for (Iterator iterator2 = track1.getSegments().iterator(); iterator2.hasNext(); ) {
                                TextBox textbox = (TextBox) iterator2.next();
                                double d4 = textbox.getPosition().getYCoord();
                                if (d2 < d4)
                                    d2 = d4;
                                if (d > d4)
                                    d = d4;
                            }
                            // The line rect runs from the lowest fragment y to the highest plus
                            // the first fragment's font size.
                            double d3 = d2 + track1.getSegments().getForEdit(1).getFrame().getFontSize();
                            LayoutRect rect1 = new LayoutRect(visibleBounds.getLeft(), d, visibleBounds.getRight() - i, d3);
                            adjustForTransform(track1, rect1);
                            TextLine.render((TextLine.OpLists) nodeCache.get(i1), context.getContext(), atextcomponent, rect1.getLeft(), rect1.getTop(), rect1.getWidth(), rect1.getHeight());
                        }
                        i1++;
                    }
                    break;

                default:
                    break;
            }
        }
        placeWrappedLines();
    }

    /**
     * Built once per relayout; the page offset plus the style's left and top insets.
     */
    private Point2 getOrigin() {
        if (origin == null)
            origin = new Point2(getOffset().getXCoord() + getStyle().getLeft(), getOffset().getYCoord() + getStyle().getTop());
        return origin;
    }

    /**
     * Flattens the editors of all fragments of all lines, in line order, into one array.
     */
    private TextLine[] collectNodes() {
        GrowableList linkedlist = new GrowableList();
        for (Iterator<Track> iterator = getLines().iterator(); iterator.hasNext(); ) {
            Track track = iterator.next();
            for (Iterator iterator2 = track.getSegments().iterator(); iterator2.hasNext(); ) {
                TextBox textbox = (TextBox) iterator2.next();
                linkedlist.add(textbox.getEditor());
            }
        }
        TextLine atextcomponent[] = new TextLine[linkedlist.size()];
        int i = 0;
        for (Iterator iterator1 = linkedlist.iterator(); iterator1.hasNext(); ) {
            atextcomponent[i] = (TextLine) iterator1.next();
            i++;
        }

        return atextcomponent;
    }

    /**
     * Draws the border around the laid-out text when fontSpec has a nonzero alpha.
     */
    private void placeWrappedLines() {
        if (savedBounds != null) {
            int i;
            // Widens the border by 1 when savedBounds stop short of the page's right edge.
            if (savedBounds.getRight() < pageBounds.getRight()) {
                i = 1;
            } else {
                i = 0;
            }
            if (fontSpec.getAlpha() != 0) {
                switch (positionMode) {
                    case 0:
                        TextLine atextcomponent[] = collectNodes();
                        // Padded lines get a border reaching 2 units past the laid-out area at top
                        // and bottom.
                        if (paddedLines) {
                            LayoutRect rect = new LayoutRect(layoutBounds.getLeft(), layoutBounds.getTop() - 2D, layoutBounds.getLeft() + layoutBounds.getWidth() + i, layoutBounds.getTop() + ByteMath.abs(layoutBounds.getHeight()) + 2D);
                            adjustForTransform(lines.get(1), rect);
                            TextLine.renderBorder(rootNode, ImageAdjustment.argbToFunction(Color2.toBrushColor(fontSpec)), context.getContext(), atextcomponent, rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
                        } else {
                            TextLine.renderBorder(rootNode, ImageAdjustment.argbToFunction(Color2.toBrushColor(fontSpec)), context.getContext(), atextcomponent, savedBounds.getLeft(), savedBounds.getTop(), savedBounds.getWidth() + i, Math.abs(savedBounds.getHeight()));
                        }
                        break;

                    case 1:
                        // Releases each line's previous border lines before they are rebuilt.
                        if (nodeCache.size() > 0) {
                            for (int j = nodeCache.size() - 1; j >= 0; j--)
                                TextLine.releaseLines((TextLine.OpLists) nodeCache.get(j), context.getContext());

                        }
                        int i1 = 0;
                        for (Iterator<Track> iterator1 = getLines().iterator(); iterator1.hasNext(); ) {
                            Track track1 = iterator1.next();
                            int k1 = i1 + 1;
                            if (nodeCache.size() < k1)
                                nodeCache.add(new TextLine.OpLists());
                            TextLine atextcomponent1[] = new TextLine[track1.getSegments().size()];
                            for (int k = 0; k < track1.getSegments().size(); k++) {
                                TextBoxCollection textboxcollection = track1.getSegments();
                                atextcomponent1[k] = textboxcollection.getForEdit(k + 1).getEditor();
                            }

                            // highest and lowest vertical position of the line's fragments
                            double d2 = -2.147483648E9D;
                            double d = 2.147483647E9D;
                            for (Iterator iterator2 = track1.getSegments().iterator(); iterator2.hasNext(); ) {
                                TextBox textbox = (TextBox) iterator2.next();
                                double d3 = textbox.getPosition().getYCoord();
                                if (d2 < d3)
                                    d2 = d3;
                                if (d > d3)
                                    d = d3;
                            }
                            // Same vertical span as in positionLines: lowest y to highest y plus
                            // the first fragment's font size.
                            double d1 = d2 + track1.getSegments().getForEdit(1).getFrame().getFontSize();
                            if (paddedLines) {
                                LayoutRect rect1 = new LayoutRect(savedBounds.getLeft(), d - 2D, savedBounds.getLeft() + savedBounds.getWidth() + i, d1 + 2D);
                                adjustForTransform(track1, rect1);
                                TextLine.renderBorder((TextLine.OpLists) nodeCache.get(i1), ImageAdjustment.toRgbFunction(fontSpec), context.getContext(), atextcomponent1, rect1.getLeft(), rect1.getTop(), rect1.getWidth(), rect1.getHeight());
                            } else {
                                TextLine.renderBorder((TextLine.OpLists) nodeCache.get(i1), ImageAdjustment.toRgbFunction(fontSpec), context.getContext(), atextcomponent1, layoutBounds.getLeft(), d, layoutBounds.getWidth() + i, ByteMath.abs(d1 - d));
                            }
                            i1 = k1;
                        }

                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Only sets wrapPending; the new wrapping applies at the next relayout.
     */
    final void requestRewrap(boolean flag) {
        wrapPending = true;
    }

    /**
     * Text with a carriage return or line feed is split by addMultiline, which adds each piece
     * here again; otherwise the text becomes one source line whose spacing value is stored under
     * its zero-based index while holding the table's sync root.
     */
    public final void addText(String s, ImageAdjustment imageadjustment, float f) {
        if (StringUtil.containsAny(s, "\r\n")) {
            addMultiline(s, imageadjustment, f);
            return;
        }
        Track track = new Track(s);
        track.getSettings().copyFrom(imageadjustment);
        sourceLines.add(track);
        synchronized (widths.getSyncRoot()) {
            widths.set(sourceLines.size() - 1, f);
        }
        relayout(true);
    }

    public final void addLine(Track track) {
        // Uses the line's own settings and a zero spacing value.
        addStyledLine(track, track.getSettings(), 0.0F);
    }

    /**
     * Multi-line text is split into new lines and the given track is not stored; otherwise the
     * settings are copied into the track before it is added. Both paths end in a relayout.
     */
    public final void addStyledLine(Track track, ImageAdjustment imageadjustment, float f) {
        if (StringUtil.containsAny(track.getText(), "\r\n")) {
            addMultiline(track.getText(), imageadjustment, f);
        } else {
            track.getSettings().copyFrom(imageadjustment);
            sourceLines.add(track);
            synchronized (widths.getSyncRoot()) {
                widths.set(sourceLines.size() - 1, f);
            }
        }
        relayout(true);
    }

    public final boolean isJustified() {
        return alignment == 4;
    }

    public final IndexHolder getBreakRule() {
        return breakRule;
    }

    public final LayoutRect getPageBounds() {
        return pageBounds;
    }

    /**
     * Relayouts first when needed, so the wrapped lines match the current state.
     */
    final TextFragmentList getWrappedLines() {
        relayoutIfNeeded();
        return wrappedLines;
    }

    /**
     * The offset follows the new page's left and top, so the origin moves with the page on the
     * next relayout.
     */
    public final void setPageBounds(LayoutRect rect) {
        pageBounds = rect;
        offset = new Point2(rect.getLeft(), pageBounds.getTop());
        relayout(true);
    }

    /**
     * Page bounds given as a page box: its bottom, the smaller y, becomes the top edge of the layout
     * rectangle (the edge with the smaller y) and its top the bottom edge.
     */
    public final void setPageBounds(BoundingBox box) {
        setPageBounds(new LayoutRect(box.getLeft(), box.getBottom(), box.getRight(), box.getTop()));
    }

    /**
     * Relayouts first when needed, so the bounds match the current state.
     */
    public final LayoutRect getLayoutBounds() {
        relayoutIfNeeded();
        return layoutBounds;
    }

    public final Point2 getOffset() {
        return offset;
    }

    /**
     * The insets change the inner bounds and origin, so the layout is rebuilt.
     */
    public final void setStyle(Rectangle2 rectangle2) {
        contentBounds = rectangle2;
        relayout(true);
    }

    /**
     * Loads the context into existing lines and renders them; text runs are attached only to runs
     * created after this call.
     */
    final void setContext(TextLayouter textlayouter) {
        context = textlayouter;
        contextSet = true;
        for (Iterator<Track> iterator = lines.iterator(); iterator.hasNext(); ) {
            Track track = iterator.next();
            track.loadFrom(textlayouter);
        }

        positionLines();
    }

    final TextFragmentList getLines() {
        relayoutIfNeeded();
        return lines;
    }

    /**
     * Value 4 selects justification; see isJustified.
     */
    public final void setAlignment(int i) {
        alignment = i;
        relayout(true);
    }

    /**
     * Does not relayout; the new hyphen applies at the next layout.
     */
    final void setHyphen(String s) {
        hyphen = s;
    }

    /**
     * Reruns the layout only while dirty is set.
     */
    private void relayoutIfNeeded() {
        if (dirty)
            relayout(true);
    }

    public final Rectangle2 getStyle() {
        return contentBounds;
    }

    /**
     * Changes the vertical placement and rebuilds the layout.
     */
    public final void setLineGap(int i) {
        lineGap = i;
        relayout(true);
    }

    /**
     * Changes the wrapping rule and rebuilds the layout.
     */
    public final void setBreakRule(IndexHolder indexholder) {
        breakRule = indexholder;
        relayout(true);
    }
}
