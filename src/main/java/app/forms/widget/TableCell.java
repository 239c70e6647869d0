/*
 * Draws one table cell onto a page and makes copies of its style settings. drawCell works out a
 * content width from the given bounds, may move the caller's x/y origin to the cell's own
 * position, and draws a filled border. It then lays the content out with LineLayout, flows the
 * page on when wrapped content does not fit, and draws the border lines before rendering. produce
 * builds a new cell that carries over only the text state, the background (through its own
 * produce) and the wrap flag.
 */
package app.forms.widget;

import app.array.Producer;
import app.collections.GrowableList;
import app.collect.ObjectUtil;

public class TableCell extends FormElement implements Producer {

    private Rectangle2 margins;
    private double leftOffset;
    private double height;
    private Bounds backgroundColor;
    private boolean wrapText;
    private double width;

    private boolean expandWidth;
    private boolean hasFixedWidth;
    private boolean fixedSize;
    private double offset;
    private PdfArray borderInfo;
    private Color2 textState;

    public TableCell() {
        margins = new Rectangle2();
        borderInfo = new PdfArray();
    }

    public PdfArray getBorderInfo() {
        return borderInfo;
    }

    /**
     * x and y are one-element in/out arrays: when a width or offset is set they are overwritten
     * with the cell's position, so the caller sees the moved origin. Content width ww is dw less
     * the left and bottom sides of b, e.g. dw 100, left 5, bottom 3 gives 92.
     */
    final void drawCell(double[] x, double[] y,
            double dw, Rectangle2 b, PdfPage page,
            double bottomMargin,
            GrowableList g) {

        double finalYPosition;
        double ww = dw - b.getLeft() - b.getBottom();
        finalYPosition = y[0] - bottomMargin;
        Rectangle2 tmpBorder;
        // Working on the produce result of margins lets the top edge be set below without changing
        // this cell's own margins field.
        tmpBorder = ObjectUtil.cast(margins.produce(), Rectangle2.class);
        if (getWidth() != 0 || getLeftOffset() != 0) {
            x[0] = getWidth() + b.getLeft();
            y[0] = page.computeVisibleBox().getTop() - getLeftOffset()
                    - b.getRight();
        }
        // The top edge is pinned to y[0] - height only when both flags are set.
        if (hasFixedWidth && expandWidth) {
            tmpBorder.setTop(y[0] - height);
        }
        TableLayout.drawCellBorder(new DoublePair(x[0], y[0]), leftOffset, -height,
                getTextState(), g, 0, 0);
        // The layout width is leftOffset for fixed-size cells and ww otherwise; with expandWidth
        // the height is the cell height and the bottom margin passed is 0.
        LineLayout ll = new LineLayout(page, getBorderInfo(), g, fixedSize
                        ? leftOffset : ww, expandWidth ? height : finalYPosition,
                tmpBorder, x[0], y[0], true, false, true, false, 1, false, 1,
                expandWidth ? 0 : bottomMargin);
        // When LineLayout cannot fit the content and wrapping is on, the overflow is split onto
        // following pages.
        if (!ll.layout() && wrapText) {
            PdfPage.splitOverflow(page).flowPages();
        }
        TableLayout.drawBorderLines(backgroundColor, new DoublePair(x[0], y[0]),
                new DoublePair(x[0] + leftOffset, y[0] - height), g, 0);
        render(page, new Rect(x[0], y[0],
                x[0] + ww, y[0] - finalYPosition));
    }

    /**
     * Margins, width, offsets, height and the size flags are not copied, so the new cell keeps its
     * constructor defaults; the text state is shared by reference.
     */
    @Override
    public Object produce() {
        final TableCell rs = new TableCell();
        rs.setTextState(getTextState());
        if (getBackgroundColor() != null) {
            rs.setBackgroundColor(ObjectUtil.<Bounds>cast(getBackgroundColor()
                    .produce(), Bounds.class));
        }
        rs.setWrapText(isWrapText());
        return rs;
    }

    public Bounds getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isWrapText() {
        return wrapText;
    }

    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }

    public double getWidth() {
        return width;
    }

    public void setBackgroundColor(Bounds backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextState(Color2 textState) {
        this.textState = textState;
    }

    /**
     * Reads the offset field; the leftOffset field that drawCell uses as the border width is a
     * separate value.
     */
    public double getLeftOffset() {
        return offset;
    }

    public Color2 getTextState() {
        return textState;
    }
}
