/*
 * LineLayout places a list of form elements one after another and writes their drawing operators
 * into an output list. It keeps a horizontal position in currentX and a vertical cursor in
 * remainingWidth, which drops as items are placed and must stay above endX. layout() has one
 * branch per element kind: images, table cells, text tracks, tables, form fields and chunk
 * handlers. Text goes through createElement into a TextLayout2, and TextBuilder turns it into
 * operators. When an item does not fit, layout() returns false; outside dryRun, rollback
 * re-appends earlier items to items, and wrapped text lines are inserted at the front. Link
 * annotations whose target is not yet known are kept in the static groupsByIndex map.
 */
package app.forms.widget;

import app.chart.items.ChunkHandler;
import app.chart.items.PdfUtil;
import app.collect.ObjectUtil;
import app.array.CodePointHelper;
import app.array.DateTime;
import app.array.StringUtil;
import app.forms.widget.xmp.internal.common.system.UniqueId;
import app.collections.GrowableList;
import app.collections.dictionary.ChainedDictionary;
import app.collections.dictionary.ObjectList;
import xmp.core.node.DeferredOps;

final class LineLayout {
    /**
     * Static, so it is shared by every LineLayout instance and outlives each call; each list
     * collects the annotations added for an XmpIndexedNode index while that node had no child.
     */
    static ChainedDictionary<Integer, ObjectList<LinkAnnotation>> groupsByIndex = new ChainedDictionary<>();
    /**
     * Set only when an overflowing text track is the item at index 0.
     */
    private boolean atStart;
    private int index;
    /**
     * Count of tracks whose operators are being held in pendingItems rather than written to
     * output.
     */
    private int pendingCount;
    private PdfArray items;
    private double baseWidth;
    private Rectangle2 margins;
    private PdfPage host;
    private GrowableList output;
    private boolean stopOnFail;
    private boolean expandFields;
    /**
     * Vertical cursor: starts at y minus the right margin and is reduced by each placed item's
     * height and style spacing, then compared against endX.
     */
    private double remainingWidth;
    private double currentX;
    private boolean justify;
    private boolean dryRun;
    private int startCount;
    private boolean flag;
    private int lastLevel;
    private double contentWidth;
    /**
     * Lower limit for the vertical cursor: the top margin plus the bottom argument.
     */
    private double endX;
    private GrowableList pendingItems = new GrowableList();
    private double startY;

    public LineLayout(PdfPage host, PdfArray items, GrowableList output, double baseWidth, double startY, Rectangle2 margins, double x, double y, boolean justify, boolean dryRun, boolean stopOnFail, boolean expandFields, int startCount, boolean flag, int lastLevel, double bottom) {
        this.items = items;
        this.baseWidth = baseWidth;
        this.startY = startY;
        // A null margins becomes an empty Rectangle2, so the getLeft/getRight/getTop/getBottom
        // calls below need no null checks.
        this.margins = margins == null ? new Rectangle2() : margins;
        this.host = host;
        this.output = output;
        this.stopOnFail = stopOnFail;
        this.expandFields = expandFields;
        this.remainingWidth = y - this.margins.getRight();
        this.currentX = x + this.margins.getLeft();
        this.justify = justify;
        this.dryRun = dryRun;
        this.startCount = startCount;
        this.flag = flag;
        this.lastLevel = lastLevel;
        this.contentWidth = baseWidth;
        // contentWidth takes away the left and bottom margins; with baseWidth 500, left 20 and
        // bottom 30 it becomes 450.
        this.contentWidth = baseWidth - (this.margins.getLeft() + this.margins.getBottom());
        this.endX = this.margins.getTop() + bottom;
    }

    /**
     * Builds a TextLayout2 holding the one track; rewrap is requested, so the layout may report
     * wrapped lines, which layout() puts back into items.
     */
    static TextLayout2 createElement(Track track, BoundingBox rect, boolean keepAlignment, int alignment, int lineGap, boolean justify) {
        TextLayout2 textLayout2 = new TextLayout2();
        textLayout2.setAlignment(alignment);
        // When keepAlignment is false, the track's index replaces the alignment set just above.
        if (!keepAlignment) {
            textLayout2.setAlignment(track.getIndex());
        }
        textLayout2.setLineGap(lineGap);
        textLayout2.setPageBounds(rect);
        textLayout2.setStyle(track.getStyle());
        textLayout2.setHyphen(StringUtil.DEFAULT_HYPHEN);
        textLayout2.requestRewrap(true);
        // justify selects break rule IndexHolder(2); otherwise IndexHolder(0) is used.
        textLayout2.setBreakRule(justify ? new IndexHolder(2) : new IndexHolder(0));
        textLayout2.addLine(track);
        return textLayout2;
    }

    private TextLayout2 createElementFor(Track track, Rect rect) {
        // Passes this instance's flag, startCount and lastLevel as keepAlignment, alignment and
        // lineGap, so every track laid out by one instance shares them.
        return createElement(track, rect, this.flag, this.startCount, this.lastLevel, this.justify);
    }

    /**
     * Adds a link annotation over rect to the page's graphics and picks its action from the
     * context: a URI from a FontStyleSpan label, a go-to for an XmpIndexedNode child, or a file
     * launch from TextValue text.
     */
    static void layoutColumn(PdfPage pageContext, BoundingBox rect, ContextHolder contextHolder) {
        LinkAnnotation linkAnnotation = new LinkAnnotation(pageContext, rect);
        linkAnnotation.setBorderStyle(new AnnotBorder(linkAnnotation));
        // A border width of 0 keeps the link rectangle from drawing a visible border.
        linkAnnotation.getBorderStyle().setBorderWidth(0);
        pageContext.getGraphics().addAnnotation(linkAnnotation);
        if (ObjectUtil.isInstance(contextHolder, FontStyleSpan.class)) {
            linkAnnotation.setAction(new UriAction(ObjectUtil.cast(contextHolder, FontStyleSpan.class).getLabel()));
        } else if (ObjectUtil.isInstance(contextHolder, XmpIndexedNode.class)) {
            FormElement child = ObjectUtil.cast(contextHolder, XmpIndexedNode.class).getChild();
            if (child == null) {
                // No target yet: remember the annotation under its index
                int groupIndex = ObjectUtil.cast(contextHolder, XmpIndexedNode.class).getIndex();
                // The first annotation for an index creates its list; later ones with the same
                // index are appended to it.
                if (!groupsByIndex.containsKey(groupIndex)) {
                    groupsByIndex.put(groupIndex, new ObjectList<>());
                }
                groupsByIndex.get(groupIndex).add(linkAnnotation);
            } else {
                child.setLink(linkAnnotation);
                // The go-to action is set only when the child is a Track with an origin; it gets
                // the origin, the right and top of the track bounds, and 0.0.
                if (ObjectUtil.isInstance(child, Track.class) && ObjectUtil.cast(child, Track.class).getOrigin() != null) {
                    Track track = ObjectUtil.cast(child, Track.class);
                    child.getLink().setAction(new PdfGoToAction(new Point3D(track.getOrigin(), track.getBounds().getRight(), track.getBounds().getTop(), 0.0d)));
                }
            }
        } else if (ObjectUtil.isInstance(contextHolder, TextValue.class)) {
            linkAnnotation.setAction(new LaunchFileAction(ObjectUtil.cast(contextHolder, TextValue.class).getText()));
        }
        if (contextHolder.getNested() != null) {
            contextHolder.getNested();
            throw null;
        }
    }

    /**
     * Appends items to the end of items in reverse order, from targetIndex - 1 down to 0; with
     * startIndex 5 and pendingCount 2, targetIndex is 3 and items 2, 1, 0 are appended in that
     * order.
     */
    private void rollback(int startIndex) {
        if (this.dryRun) {
            return;
        }
        int targetIndex = startIndex - this.pendingCount;
        // When pendingCount reaches or passes startIndex, nothing is appended.
        if (targetIndex > 0) {
            for (int i = targetIndex - 1; i >= 0; i--) {
                this.items.add(this.items.get(i));
            }
        }
    }

    final GrowableList getOutput() {
        return this.output;
    }

    final int getIndex() {
        // Where the last layout() call stopped: the count of items after a full run, or the
        // position of the item that did not fit.
        return this.index;
    }

    public final boolean layout() {
        // The DeferredOps scope is entered before the loop and exited in the finally block, so it
        // is closed on every return and on exceptions.
        DeferredOps scope = DeferredOps.forContext(this.host.page.getContext());
        scope.enter();
        try {
            // index restarts at 0, so each call walks items from the first one again.
            this.index = 0;
            // getCount() is read again on each pass because several branches insert into items
            // during the loop.
            while (this.index < this.items.getCount()) {
                FormElement element = this.items.get(this.index);
                if (element instanceof ImageAnnotation) {
                    ImageAnnotation imageAnnotation = ObjectUtil.cast(element, ImageAnnotation.class);
                    // single-element arrays act as in/out parameters
                    double[] xRef = {this.currentX};
                    double[] yRef = {this.remainingWidth};
                    PdfArray[] extraRef = {null};
                    // placeImage may move both cursors and may return extra images in extraRef to
                    // place after this one.
                    boolean placed = imageAnnotation.placeImage(xRef, yRef, this.stopOnFail, this.margins, this.contentWidth, this.startY, this.host, this.output, extraRef);
                    this.currentX = xRef[0];
                    this.remainingWidth = yRef[0];
                    PdfArray extra = extraRef[0];
                    if (!placed) {
                        // A failed image always ends the pass with false; earlier items are
                        // re-appended only when stopOnFail is set.
                        if (this.stopOnFail) {
                            rollback(this.index);
                        }
                        return false;
                    }
                    if (extra != null) {
                        // Inserting at index + i + 1 keeps the extra images in their order right
                        // after the current one (i = 0 goes to index + 1, i = 1 to index + 2), so
                        // the loop visits them next.
                        for (int i = 0; i < extra.getCount(); i++) {
                            this.items.insert(this.index + i + 1, ObjectUtil.cast(extra.get(i), ImageAnnotation.class));
                        }
                    }
                } else if (element instanceof TableCell) {
                    TableCell tableCell = ObjectUtil.cast(element, TableCell.class);
                    double[] xRef = {this.currentX};
                    double[] yRef = {this.remainingWidth};
                    // drawCell reports no failure, so a table cell always lets the loop move on.
                    tableCell.drawCell(xRef, yRef, this.baseWidth, this.margins, this.host, this.endX, this.output);
                    this.currentX = xRef[0];
                    this.remainingWidth = yRef[0];
                } else if (element instanceof Track) {
                    OperatorList operators = new OperatorList(this.host.getResources().resources, null);
                    Track parsedText = ObjectUtil.cast(element, Track.class);
                    if (this.expandFields) {
                        // The placeholders are replaced on a deep copy, so the element in items
                        // keeps its $P, $p and $D text.
                        parsedText = ObjectUtil.cast(ObjectUtil.cast(element, Track.class).deepCopy(), Track.class);
                        // Replaces $P with the page count, $p with the current page number and $D
                        // with today's date in dd/MM/yyyy form, on a copy of the track.
                        parsedText.setText(StringUtil.replace(StringUtil.replace(StringUtil.replace(parsedText.getText(), "$P", CodePointHelper.codePointToDefaultString(this.host.getDocument().size())), "$p", CodePointHelper.codePointToDefaultString(this.host.getPageIndex())), "$D", DateTime.now().format("dd/MM/yyyy")));
                    }
                    TextBuilder textOperators = new TextBuilder(this.host, operators);
                    // Horizontally, the box runs from currentX to currentX + baseWidth minus the
                    // bottom and left margins; with currentX 40, baseWidth 500, left 20 and bottom
                    // 30 the right edge is 490. Vertically it runs from the cursor down to endX.
                    Rect bbox = new Rect(this.currentX, this.remainingWidth, ((this.currentX + this.baseWidth) - this.margins.getBottom()) - this.margins.getLeft(), this.endX);
                    TextLayout2 textLayout2;
                    if (element instanceof LabelLayout) {
                        LabelLayout labelLayout = ObjectUtil.cast(element, LabelLayout.class);
                        textLayout2 = createElementFor(labelLayout, bbox);
                        // A LabelLayout is built from the original element, not from the expanded
                        // copy, and layoutItem then works on the new TextLayout2.
                        labelLayout.layoutItem(this.currentX, this.remainingWidth, bbox, this.margins, this.baseWidth, this.contentWidth, this.host, textLayout2);
                    } else {
                        textLayout2 = createElementFor(parsedText, bbox);
                    }
                    // Operators are produced only outside dryRun, but the measurement below is
                    // checked in both modes.
                    if (!this.dryRun) {
                        textOperators.addText(textLayout2);
                    }
                    // A track fails when it measured zero height or its bottom would pass endX; a
                    // cursor of 100 with height 30 and endX 80 gives 70 < 80, so it does not fit.
                    if (textLayout2.getLayoutBounds().getHeight() == 0.0d || this.remainingWidth - textLayout2.getLayoutBounds().getHeight() < this.endX) {
                        if (this.index == 0) {
                            this.atStart = true;
                        }
                        // Returns true only when stopOnFail is set, the height is zero and this is
                        // the first item; any other overflow returns false, after rollback outside
                        // dryRun.
                        if (!this.stopOnFail || (textLayout2.getLayoutBounds().getHeight() != 0.0d || this.index != 0)) {
                            if (!this.dryRun) {
                                rollback(this.index);
                            }
                            return false;
                        }
                        return true;
                    }
                    // Operators for a track kept with the next one are held back and counted in
                    // pendingCount. They go to output only once a later track is written in full,
                    // and rollback subtracts that count from its start index.
                    if (parsedText.isDirty()) {
                        this.pendingItems.addRange(operators.getList().toArray());
                        this.pendingCount++;
                    } else {
                        // Held-back operators are flushed first, so they come before this track's
                        // own operators in output.
                        if (this.pendingItems.size() > 0) {
                            this.output.addRange(this.pendingItems.toArray());
                            this.pendingItems.clear();
                            this.pendingCount = 0;
                        }
                        this.output.addRange(operators.getList().toArray());
                    }
                    // The track receives its measured bounds even when wrapped lines follow.
                    parsedText.applyLayout(this.host, textLayout2.getLayoutBounds());
                    // Each wrapped line is inserted at position 0, in front of the one inserted
                    // before it. The cursor is then set to endX, so callers see no room left, and
                    // false ends this pass.
                    if (textLayout2.getWrappedLines().size() > 0) {
                        if (!this.dryRun) {
                            // Using index + 1 makes rollback re-append the current track as well.
                            rollback(this.index + 1);
                            for (Track wrappedLine : textLayout2.getWrappedLines()) {
                                this.items.insert(0, wrappedLine);
                            }
                        }
                        this.remainingWidth = this.endX;
                        return false;
                    }
                    if (parsedText.getSelection() != null) {
                        parsedText.getSelection();
                        throw null;
                    }
                    // Moves down by the track height plus its style's right value; the step at the
                    // end of the loop also takes away its style top.
                    this.remainingWidth -= textLayout2.getLayoutBounds().getHeight() + element.getStyle().getRight();
                } else if (element instanceof TableLayout) {
                    TableLayout tableLayout = ObjectUtil.cast(element, TableLayout.class);
                    // currentX is restored after a successful table, so a table does not shift the
                    // items after it sideways.
                    double savedX = this.currentX;
                    double[] xRef = {savedX};
                    double[] yRef = {this.remainingWidth};
                    boolean laidOut = tableLayout.layoutRows(xRef, yRef, this.dryRun, this.contentWidth, this.endX, this.host, this.expandFields, this.output);
                    this.currentX = xRef[0];
                    this.remainingWidth = yRef[0];
                    if (!laidOut) {
                        rollback(this.index);
                        // On failure the result depends on the table: true when
                        // isBordersIncluded() is false. rollback itself does nothing in dryRun.
                        return !tableLayout.isBordersIncluded();
                    }
                    this.currentX = savedX;
                } else if (element instanceof AcroFormField) {
                    AcroFormField originalField = ObjectUtil.cast(element, AcroFormField.class);
                    // Required fields are placed as they are; any other field is placed through
                    // the result of cloneField().
                    AcroFormField cloneField = originalField.isRequired() ? originalField : originalField.cloneField();
                    // The field rectangle starts at the cursor, extends its width to the right and
                    // its height downward.
                    Rect bbox2 = new Rect(this.currentX, this.remainingWidth, this.currentX + cloneField.getWidth(), this.remainingWidth - cloneField.getHeight());
                    if (!(cloneField instanceof CheckBoxAppearance) && cloneField.getFieldName() == null) {
                        // A field other than a checkbox that has no name gets "Field_" plus a
                        // UniqueId.
                        cloneField.setFieldName(StringUtil.concat("Field_", UniqueId.create()));
                    }
                    cloneField.init(this.host, bbox2);
                    cloneField.applyAll();
                    if (cloneField instanceof CheckBoxAppearance) {
                        CheckBoxAppearance checkBoxAppearance = ObjectUtil.cast(cloneField, CheckBoxAppearance.class);
                        AcroFormField ownerField = ObjectUtil.cast(cloneField, CheckBoxAppearance.class).styleSettings;
                        // The owner field is registered with the page only when the index has no
                        // field of that name yet, so checkboxes sharing an owner register it once.
                        if (!this.dryRun && this.host.getOwner().getIndex().getField(ownerField.getFieldName()) == null) {
                            this.host.getOwner().getIndex().addFieldToPage(ownerField, this.host.getPageIndex());
                        }
                        cloneField.applyAll();
                        if (checkBoxAppearance.getOwnerField() != null) {
                            Track caption = checkBoxAppearance.getOwnerField();
                            OperatorList captionOperators = new OperatorList(this.host.getResources().resources, null);
                            TextBuilder captionBuilder = new TextBuilder(this.host, captionOperators);
                            // caption sits to the right of the box
                            TextLayout2 captionLayout = createElementFor(caption, new Rect(this.currentX + checkBoxAppearance.getOuterWidth() + 5.0d, this.remainingWidth, this.currentX + this.baseWidth, this.remainingWidth - checkBoxAppearance.getOuterHeight()));
                            captionLayout.setAlignment(this.startCount);
                            captionLayout.setLineGap(2);
                            if (!this.dryRun) {
                                captionBuilder.addText(captionLayout);
                            }
                            this.output.addRange(captionOperators.getList().toArray());
                        }
                    } else if (!this.dryRun) {
                        this.host.getOwner().getIndex().addFieldToPage(cloneField, this.host.getPageIndex());
                    }
                    // The cursor moves by the field's outer height, not by getHeight().
                    this.remainingWidth -= cloneField.getOuterHeight();
                } else if (element instanceof ChunkHandler) {
                    ChunkHandler graphBlock = ObjectUtil.cast(element, ChunkHandler.class);
                    if (graphBlock.getBackdrop() != null) {
                        // The backdrop is inserted right after this element, so the loop places it
                        // next.
                        this.items.insert(this.index + 1, graphBlock.getBackdrop());
                    }
                    double[] xRef = {this.currentX};
                    double[] yRef = {this.remainingWidth};
                    boolean painted = PdfUtil.applyPaint(graphBlock, xRef, yRef, false, this.output, this.host);
                    this.currentX = xRef[0];
                    this.remainingWidth = yRef[0];
                    if (!painted) {
                        // A failed paint returns false without calling rollback.
                        return false;
                    }
                }
                // Every element that does not end the pass takes away its style top here,
                // including elements of none of the listed kinds, which only take this spacing.
                this.remainingWidth -= element.getStyle().getTop();
                this.index++;
            }
            // The top margin is taken away once, after all items fit.
            this.remainingWidth -= this.margins.getTop();
            return true;
        } finally {
            scope.exit();
        }
    }

    final boolean isAtStart() {
        // layout() only ever sets this flag, so once true it stays true for later calls.
        return this.atStart;
    }

    final double getRemainingWidth() {
        // The vertical cursor after the last layout() call; it equals endX after text was wrapped.
        return this.remainingWidth;
    }

    /**
     * The number of items the last layout call went through, from the first.
     */
    final int getRowCount() {
        // Same value as getIndex(), so after a failure it points at the item that did not fit.
        return this.index;
    }
}
