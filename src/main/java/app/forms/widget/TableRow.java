/*
 * Holds one table row's cells and row-level styling, and measures and lays the row out against the
 * page. applyDefaults passes grid and row styles down into each cell. layoutRow calls layoutCells
 * to measure the row height and detect page overflow, may retry the measure on a produce copy with
 * fresh-page geometry, then lays each cell out and appends the drawn data to layoutResult.
 * maxHeight and computedHeight are written by layoutCells and read later in the same layoutRow
 * call. computedHeight is also read from other rows when repeating rows are summed.
 */
package app.forms.widget;

import app.array.Producer;
import app.array.SystemException;
import app.collections.GrowableList;
import app.collect.ObjectUtil;
import app.collect.StringIndex;

public final class TableRow implements Producer {

    private Rectangle2 defaultCellBorder;
    private boolean fixedHeight;
    /**
     * Equals maxHeight plus the vertical border width of the last measured cell; layoutRow
     * subtracts it from the remaining page space.
     */
    private double computedHeight;
    private double totalHeight;
    /**
     * Height of the tallest single-span cell, or yPosition less the border width when yPosition is
     * set, and never below minRowHeight.
     */
    private double maxHeight;
    private double minRowHeight;
    /**
     * Any value other than +0.0 makes layoutCells use it as the row's height instead of the
     * measured overflow.
     */
    private double yPosition;
    private boolean inNewPage;
    private Bounds background;
    private Bounds border;
    private Color2 defaultCellTextState;
    private ImageAdjustment padding;
    private ItemList2 cells;
    private boolean rowBroken;
    /**
     * Collects drawn data for this row across layout passes; it is cleared when a later row's
     * wrapped spanning cell forces this row to be laid out again.
     */
    private GrowableList layoutResult;

    public TableRow() {
        // Black is the text state that layoutRow treats as "no row-wide fill".
        defaultCellTextState = Color2.BLACK;
        cells = new ItemList2();
        layoutResult = new GrowableList();
    }

    public final void setBackground(final Bounds value) {
        background = value;
    }

    boolean isRowBroken() {
        return rowBroken;
    }

    public final Color2 getDefaultCellTextState() {
        return defaultCellTextState;
    }

    public final double getMinRowHeight() {
        return minRowHeight;
    }

    public final Bounds getBackground() {
        return background;
    }

    public final boolean isInNewPage() {
        return inNewPage;
    }

    public final Bounds getBorder() {
        return border;
    }

    public final ItemList2 getCells() {
        return cells;
    }

    public final double getYPosition() {
        return yPosition;
    }

    public final void setFixedHeight(final boolean value) {
        fixedHeight = value;
    }

    public final void setMinRowHeight(final double value) {
        minRowHeight = value;
    }

    /**
     * Cells, border, background and default cell border are copied through their own produce. Text
     * state and padding are shared by reference. The measured heights and rowBroken are not copied
     * and start at zero/false.
     */
    @Override
    public final Object produce() {
        final TableRow newr = new TableRow();
        for (TableCell2 ce : (Iterable<TableCell2>) getCells()) {
            newr.getCells().append(ObjectUtil.cast(ce.produce(), TableCell2.class));
        }
        if (getBorder() != null) {
            newr.setBorder(ObjectUtil.cast(getBorder().produce(), Bounds.class));
        }
        newr.setDefaultCellTextState(getDefaultCellTextState());
        if (getBackground() != null) {
            newr.setBackground(ObjectUtil.cast(getBackground().produce(), Bounds.class));
        }
        newr.setMinRowHeight(getMinRowHeight());
        newr.setYPosition(getYPosition());
        newr.setInNewPage(isInNewPage());
        newr.setFixedHeight(isFixedHeight());
        newr.setPadding(getPadding());
        newr.layoutResult = new GrowableList();
        newr.layoutResult.append(layoutResult);
        if (getDefaultCellBorder() != null) {
            newr.setDefaultCellBorder(ObjectUtil.cast(getDefaultCellBorder().produce(), Rectangle2.class));
        }
        return newr;
    }

    public final boolean isFixedHeight() {
        return fixedHeight;
    }

    final GrowableList getLayoutResult() {
        return layoutResult;
    }

    final double getComputedHeight() {
        return computedHeight;
    }

    // Registers the names of the row's properties.
    static {
        new StringIndex("BackgroundColor",
                "MinRowHeight", "IsInNewPage", "IsRowBroken", "FixedRowHeight",
                "Cell", "Border", "DefaultCellBorder", "DefaultCellPadding",
                "DefaultCellTextState");
    }

    public final void setYPosition(final double value) {
        yPosition = value;
    }

    /**
     * Measures every cell that is not fit-content, and every spanning cell that is not wrapping,
     * sets maxHeight and computedHeight, and returns true when any cell needs a new page.
     */
    private boolean layoutCells(final TableLayout grid, final PdfPage pageContext, final double pageWidth, final double bodyTopYPosition, final int rownum) {
        maxHeight = 0;
        double vbw = 0;
        boolean needNewPage = false;
        for (int i = 0; i < getCells().getCount(); i++) {
            final TableCell2 cell = getCells().getItem(i);
            System.out.println(cell.getChildren().getCount());
            if (!cell.isFitContent() || cell.getColSpan() > 1 && !cell.isWrapping()) {
                vbw = TableLayout.verticalBorderWidth(cell.getBorderMargin());
                double ptr;
                double ptl;
                if (cell.getBorderMargin() != null) {
                    ptr = TableLayout.borderArea(cell.getBorderMargin().getRight());
                    ptl = TableLayout.borderArea(cell.getBorderMargin().getBottom());
                } else {
                    ptr = 0;
                    ptl = 0;
                }
                double ww = cell.getWidth();
                // For a row span above 1, the widths of the preceding span-1 cells are added,
                // skipping negative indexes: i=1 with span 3 adds only cell 0.
                if (cell.getRowSpan2() > 1) {
                    for (int p = i - 1; p > i - cell.getRowSpan2(); p--) {
                        if (p >= 0) {
                            ww += getCells().getItem(p).getWidth();
                        }
                    }
                }
                cell.setBounds(new Rect(ptr, bodyTopYPosition, ww - ptl,
                        pageWidth));
                cell.getWidth();
                // Comparing raw bits against 0 means only +0.0 counts as unset; -0.0 would count
                // as a fixed height.
                needNewPage |= cell.layoutOverflow(grid, pageContext, bodyTopYPosition,
                        pageWidth, Double.doubleToRawLongBits(getYPosition()) != 0L);
                if (Double.doubleToRawLongBits(yPosition) != 0L) {
                    maxHeight = yPosition - vbw;
                    // A fixed height forces a new page when the space left after it, pageWidth -
                    // yPosition, is below the body top.
                    if (pageWidth - yPosition < bodyTopYPosition) {
                        needNewPage = true;
                    }
                    // Content taller than the fixed height is squeezed: if the cell holds exactly
                    // one nested table, that table's row heights are scaled by yPosition/overflow,
                    // e.g. 50/100 turns a nested yPosition of 40 into 20.
                    if (cell.getOverflowAmount() > yPosition) {
                        if (cell.getChildren().getCount() == 1
                                && cell.getChildren().get(0) instanceof TableLayout) {
                            final double coeffScale = yPosition
                                    / cell.getOverflowAmount();
                            for (TableRow rr : (Iterable<TableRow>) ObjectUtil.cast(cell
                                    .getChildren().get(0), TableLayout.class)
                                    .getRows()) {
                                rr.yPosition *= coeffScale;
                            }
                        }
                        cell.setOverflowAmount(maxHeight);
                    }
                } else {
                    // A non-wrapping spanning cell spreads its overflow evenly over rows rownum to
                    // rownum+span-1 that exist, raising each row's minimum height. An overflow of
                    // 90 over 3 rows asks for at least 30 each.
                    if (cell.getColSpan() > 1 && !cell.isWrapping()) {
                        for (int g = rownum; g < rownum + cell.getColSpan(); g++) {
                            if (g >= 0 && g < grid.getRows().getCount()
                                    && cell.getOverflowAmount() / cell.getColSpan() > grid
                                    .getRows().get(g).minRowHeight) {
                                grid.getRows().get(g).setMinRowHeight(
                                        cell.getOverflowAmount() / cell.getColSpan());
                            }
                        }
                    }
                    // Only cells with a span of 1 decide this row's own height.
                    if (cell.getOverflowAmount() > maxHeight && cell.getColSpan() == 1) {
                        maxHeight = cell.getOverflowAmount();
                    }
                }
            }
        }
        // vbw comes from the last measured cell, or 0 if none was measured.
        maxHeight = minRowHeight > maxHeight ? minRowHeight : maxHeight;
        computedHeight = maxHeight + vbw;
        return needNewPage;
    }

    /**
     * pageWidth[0] is reduced by computedHeight and bodyTopYPosition[0] advances by each cell's
     * width; locallimit and gloablimit are raised to the largest cell count seen, and rowSpan[0]
     * may be set. Returns true when layoutCells reports no overflow, or when a broken retry finds
     * a cell marked for a new page; the other overflow paths return false, some after laying cells
     * out anyway.
     */
    boolean layoutRow(final TableLayout grid, final double[] pageWidth, final double[] bodyTopYPosition, final boolean preResult, final int[] locallimit, final int[] gloablimit,
            final double pageBottomY, final double avaiableWidth, final PdfPage pageContext, final int[] rowSpan) {
        rowBroken = false;
        boolean needNextnewPage = layoutCells(grid, pageContext, pageWidth[0], avaiableWidth, grid.getRows().indexOf(this));
        if (needNextnewPage) {
            // With a fixed height the row is rejected only if every cell is marked for a new page;
            // an empty row counts as all marked.
            if (isFixedHeight()) {
                boolean allcellsNewPage = true;
                for (TableCell2 cc : (Iterable<TableCell2>) getCells()) {
                    if (!cc.isInNewPage()) {
                        allcellsNewPage = false;
                    }
                }
                if (allcellsNewPage) {
                    return false;
                }
            } else {
                // Usable width is page width minus the grid's default border width minus the
                // default column width of this grid and each ancestor grid. For example, 600 - 10
                // - (100 + 150) = 340.
                double widthwithbords = pageContext.getPageSize().getWidth()
                        - TableLayout.verticalBorderWidth(grid
                        .getDefaultCellBorder());
                double sunWidth = grid.getDefaultColumnWidth();
                for (TableLayout parent = grid; parent
                        .getParentTable() != null; parent = parent
                        .getParentTable()) {
                    sunWidth += parent.getParentTable().getDefaultColumnWidth();
                }
                widthwithbords -= sunWidth;
                if (widthwithbords < 0) {
                    throw new SystemException("There are not enough space on page to place paragraph");
                }
                // The retry measures a produce copy with fresh-page geometry: right edge from the
                // usable width less the right page margin, top from the top page margin plus the
                // heights of the repeating rows.
                final TableRow Pelement = ObjectUtil.cast(produce(), TableRow.class);
                if (rowSpan[0] > 0) {
                    getCells();
                    Pelement.getCells();
                }
                double rightBorderPosition = widthwithbords
                        - pageContext.getPageSize().getMargins().getRight();
                double topRightBorderX = pageContext.getPageSize().getMargins()
                        .getTop();
                double rtest = 0;
                // Sums computedHeight of the repeating header rows, so those rows must already
                // have been measured.
                for (int ytgh = 0; ytgh < grid.getRepeatingRowsCount(); ytgh++) {
                    rtest += grid.getRows().get(ytgh).computedHeight;
                }
                rowBroken = Pelement.layoutCells(grid, pageContext,
                        rightBorderPosition, topRightBorderX + rtest, grid
                        .getRows().indexOf(this));
                if (rowBroken) {
                    for (TableCell2 ce : (Iterable<TableCell2>) getCells()) {
                        if (ce.isInNewPage()) {
                            return true;
                        }
                    }
                }
                // An overflowing wrapped spanning cell sets rowSpan[0] to the first row it covers.
                // Those earlier rows' results are then cleared: at index 5 with span 3 the start
                // is 3, and rows 3 and 4 are cleared.
                for (TableCell2 ce : (Iterable<TableCell2>) getCells()) {
                    if (ce.isOverflow() && ce.getColSpan() > 1 && ce.isWrapping()) {
                        rowSpan[0] = grid.getRows().indexOf(this)
                                - ce.getColSpan() + 1;
                        for (int j = rowSpan[0]; j < grid.getRows().indexOf(
                                this); j++) {
                            grid.getRows().get(j).layoutResult.clear();
                        }
                    }
                }
                if (!rowBroken) {
                    return false;
                }
            }
        }
        // In a pre-pass nothing is drawn; only the page space is reduced below.
        if (!preResult) {
            final int[] availableCellCount = new int[]{getCells().getCount()};
            // In adjustment modes 1 and 2 the cell count is cut to the columns whose running width
            // fits pageBottomY. With widths of 100 and a limit of 250, the sum reaches 300 at f=2,
            // so 2 cells stay and cell 1 loses fit-content. gloablimit takes the count before the
            // cut, locallimit after it.
            if (grid.getColumnAdjustment() == 1
                    || grid.getColumnAdjustment() == 2) {
                if (availableCellCount[0] > gloablimit[0]) {
                    gloablimit[0] = availableCellCount[0];
                }
                double cr = 0;
                for (int f = 0; f <= this.getCells().getCount(); f++) {
                    cr += grid.columnWidthAt(f);
                    if (cr > pageBottomY && f > 0) {
                        availableCellCount[0] = f;
                        if (cells.getItem(f - 1).isFitContent()) {
                            cells.getItem(f - 1).setFitContent(false);
                        }
                        break;
                    }
                }
            }
            if (availableCellCount[0] > locallimit[0]) {
                locallimit[0] = availableCellCount[0];
            }
            int avCount = availableCellCount[0];
            final GrowableList currentRowCellsData = new GrowableList();
            totalHeight = 0;
            for (int w = 0; w < avCount; w++) {
                final TableCell2 cll = this.getCells().getItem(w);
                getBackground();
                // Cells are placed one after another: the running position and totalHeight both
                // grow by each cell's width.
                cll.layoutCell(bodyTopYPosition[0], pageWidth[0], this, grid, w,
                        maxHeight);
                bodyTopYPosition[0] += cll.getWidth();
                totalHeight += cll.getWidth();
                GrowableList rl = new GrowableList();

                double bw;
                if (grid.getDefaultCellBorder() != null) {
                    bw = TableLayout.borderArea(grid.getDefaultCellBorder().getRight());
                } else {
                    bw = 0;
                }
                cll.paintBorder(currentRowCellsData, bw);
                // Fit-content cells paint only their border; other cells add their laid-out
                // content as a nested list.
                if (!cll.isFitContent()) {
                    rl.append(cll.layoutContent(grid, pageContext, maxHeight, fixedHeight));
                    currentRowCellsData.append(rl);
                }
            }
            // A non-black default text state draws one fill from the first cell's left/top across
            // to the last cell's right edge. That fill goes into layoutResult ahead of this row's
            // cell data.
            if (Color2.notEqualColors(getDefaultCellTextState(), Color2.BLACK) && this.getCells().getCount() > 0) {
                final TableCell2 fct = getCells().getItem(0);
                final TableCell2 lct = getCells().getItem(this.getCells().getCount() - 1);
                TableLayout.drawCellBorder(new DoublePair(fct.getBounds().getLeft(), fct.getBounds().getTop()), lct.getBounds().getRight() - fct.getBounds().getLeft(), fct.getBounds().getBottom() - fct.getBounds().getTop(),
                        getDefaultCellTextState(), layoutResult, 0, 0);
            }
            layoutResult.append(currentRowCellsData);
        }
        pageWidth[0] -= computedHeight;
        return !needNextnewPage;
    }

    public final ImageAdjustment getPadding() {
        // Created on first read; applyDefaults checks the field directly, so rows without padding
        // never create one.
        if (padding == null) {
            padding = new ImageAdjustment();
        }
        return padding;
    }

    final double getTotalHeight() {
        return totalHeight;
    }

    public final void setInNewPage(final boolean value) {
        inNewPage = value;
    }

    /**
     * Passes styling down in priority order. Text state comes from the grid, overridden by the
     * grid's row background at column i, which must have an entry for each cell. The margin comes
     * from the cell, else the row border, else the grid's top border. The border comes from the
     * row's default, else the grid's cell margin.
     */
    final void applyDefaults(final TableLayout grid) {
        for (int i = 0; i < getCells().getCount(); i++) {
            final TableCell2 cell = getCells().getItem(i);
            cell.setTextState(grid.getBackgroundColor());
            if (grid.getRowBackgrounds() != null
                    && grid.getRowBackgrounds()[i] != null) {
                cell.setTextState(grid.getRowBackgrounds()[i]);
            }
            if (padding != null) {
                cell.applyPadding(getPadding());
            }
            cell.setWidth(cell.getRowSpan2());
            if (cell.getBorderMargin() == null) {
                if (getBorder() != null) {
                    cell.setMargin(getBorder());
                } else if (grid.getTopBorder() != null) {
                    cell.setMargin(grid.getTopBorder());
                }
            }
            // The row background edits the cell's margin on a fresh Bounds or the produce result
            // of the current one. Top and left are set on every cell; right only on the first and
            // bottom only on the last, so the sides frame the row as a whole.
            if (getBackground() != null) {
                cell.setMargin(cell.getBorderMargin() == null ? new Bounds()
                        : ObjectUtil.<Bounds>cast(cell.getBorderMargin().produce(), Bounds.class));
                if (i == 0 && getBackground().getRight() != null) {
                    cell.getBorderMargin().setRight(getBackground().getRight());
                }
                cell.getBorderMargin().setTop(getBackground().getTop());
                cell.getBorderMargin().setLeft(getBackground().getLeft());
                if (i == getCells().getCount() - 1
                        && getBackground().getBottom() != null) {
                    cell.getBorderMargin().setBottom(getBackground().getBottom());
                }
            }
            if (getDefaultCellBorder() != null && cell.getBorder() == null) {
                cell.setBorder(getDefaultCellBorder());
            }
            if (grid.getCellMargin() != null && cell.getBorder() == null) {
                cell.setBorder(grid.getCellMargin());
            }
        }
    }

    public final void setBorder(final Bounds value) {
        border = value;
    }

    public final Rectangle2 getDefaultCellBorder() {
        return defaultCellBorder;
    }

    public final void setDefaultCellTextState(final Color2 value) {
        defaultCellTextState = value;
    }

    public final void setDefaultCellBorder(final Rectangle2 value) {
        defaultCellBorder = value;
    }

    public final void setPadding(final ImageAdjustment value) {
        padding = value;
    }
}
