/*
 * Draws a chart block as PDF content operators appended to a shared output list, and reports
 * whether the block fit on the current page. draw() positions the block from the caller's cursor
 * or from its own offset and top, then applies the rotation, shear and scaling taken from style2.
 * It paints each child in turn: optional fill or gradient, then stroke, then text. Last it adds a
 * border and registers the box through Adapters. produce() builds a copy of the placement, size,
 * border, backdrop and style settings.
 */
package app.chart.items;

import app.forms.widget.Adapters;
import app.forms.widget.AffineMatrix;
import app.forms.widget.AppearanceOps;
import app.forms.widget.BoundingBox;
import app.forms.widget.Bounds;
import app.forms.widget.Color2;
import app.forms.widget.DoublePair;
import app.forms.widget.FormElement;
import app.forms.widget.GraphicsState;
import app.forms.widget.PdfPage;
import app.forms.widget.TextBuilder;
import app.forms.widget.ItemList;
import app.forms.widget.Track;
import document.pagetree.PageBase;
import pdf.page.content.PageContentBuilder;
import app.pdf.core.document.page.content.operators.painting.FillPath;
import app.colorspace.ColorSpace2;
import app.factory.PdfFactory;
import app.pdf.function.PdfFunctionSpec;
import shading.function.AxialShadingPattern;
import shading.function.ShadingPattern;
import shading.function.SimpleFunction;
import app.collections.GrowableList;
import app.collections.dictionary.ObjectList;
import app.collect.ObjectUtil;
import app.collect.StringIndex;

public final class ChunkHandler extends FormElement {
    static {
        new StringIndex("Left", "Top", "Width", "Height", "Title", "Border", "GraphInfo");
    }

    /**
     * Used only when hasOffset is set, and only setOffsetX sets it, so a block without an explicit
     * offset keeps the caller's x position.
     */
    private double offsetX;
    private boolean hasOffset;
    /**
     * Used only when hasTop is set; it is measured down from the top margin.
     */
    private double top;
    private boolean hasTop;
    private double width;
    private double height;
    private Bounds border;
    private Track backdrop;

    /**
     * Drawn in list order, each child wrapped in its own save/restore pair so its colors and line
     * settings do not carry over to the next child.
     */
    private ObjectList<VisualElement> children = new ObjectList<VisualElement>();
    private boolean showLabel = true;
    /**
     * Supplies the block-wide transforms; its line width and stroke width are read as shear angles
     * in degrees, not as stroke settings.
     */
    private GraphicsState style2 = new GraphicsState();

    public ChunkHandler() {
    }

    public final double getOffsetX() {
        return offsetX;
    }

    /**
     * globalX and globalY are one-element arrays used as in/out cursor values, so changes made
     * here are seen by the caller; returns false before writing anything when the block must move
     * to a new page.
     */
    final boolean draw(double[] globalX, double[] globalY, boolean translated,
                 GrowableList output, PdfPage context) {

        // Does not fit below the bottom margin here, but would fit on an empty page.
        if (globalY[0] - getHeight() < context.getPageSize().getMargins().getBottom()
                && getHeight() < (context.getPageSize().getHeight()
                - context.getPageSize().getMargins().getBottom()
                - context.getPageSize().getMargins().getTop())) {

            // Example: page height 842 with 36 top and bottom margins leaves 770; at y 100 a block
            // of height 200 ends at -100, below 36, and 200 < 770, so this returns false; a block
            // of height 800 is drawn anyway.
            return false;
        }

        // Matched by the final RestoreState, so the transforms below do not leak into later
        // content.
        output.add(new AppearanceOps.SaveState());

        if (hasOffset) {
            globalX[0] = getOffsetX() + context.getPageSize().getMargins().getLeft();
        }

        if (hasTop) {
            // Example: page height 842, top 100, top margin 36 gives y 706.
            globalY[0] = context.getPageSize().getHeight() - getTop() - context.getPageSize().getMargins().getTop();
        }

        // Moves the origin to the block's lower-left corner, since globalY is the top edge.
        output.add(new AppearanceOps.ConcatMatrix(new AffineMatrix(1, 0, 0, 1, globalX[0], (globalY[0] - getHeight()))));

        // A raw-bits test fires for any value except +0.0, including -0.0; the angle is given in
        // degrees and converted to radians.
        if (Double.doubleToRawLongBits(getStyle2().getSkewAngleX()) != 0L) {
            output.add(new AppearanceOps.ConcatMatrix(AffineMatrix.rotation(
                    getStyle2().getSkewAngleX() * Math.PI / 180)));
        }

        if (Double.doubleToRawLongBits(getStyle2().getLineWidth()) != 0L
                || Double.doubleToRawLongBits(getStyle2().getStrokeWidth()) != 0L) {
            output.add(new AppearanceOps.ConcatMatrix(AffineMatrix.shear(
                    getStyle2().getLineWidth() * Math.PI / 180,
                    getStyle2().getStrokeWidth() * Math.PI / 180)));
        }

        // Scaling is skipped only when both factors are exactly 1.
        if (Double.compare(getStyle2().getScalingRateX(), 1.0) != 0
                || Double.compare(getStyle2().getScalingRateY(), 1.0) != 0) {
            output.add(new AppearanceOps.ConcatMatrix(AffineMatrix.scaling(getStyle2().getScalingRateX(),
                    getStyle2().getScalingRateY())));
        }

        for (VisualElement obj : children) {
            output.add(new AppearanceOps.SaveState());
            // Lower-left corner in untransformed page units; used only to place gradient axis
            // endpoints.
            double absX = globalX[0];
            double absY = globalY[0] - getHeight();


            // A child whose value is +0.0 writes nothing but its save/restore pair.
            if (Float.floatToRawIntBits(obj.getStyle().getOpacity()) != 0) {
                GrowableList cont = new GrowableList();


                // Path operators are built once and appended twice, for fill and for stroke,
                // because a painting operator ends the current path.
                obj.writeContent(cont);

                // Alpha graphics states are selected before the colors that use them.
                VisualElement.applyOpacity(context, obj.getStyle().getFillColor(),
                        obj.getStyle().getStrokeColor(), output);

                // A plain fill is emitted only for a color with no color space that differs from
                // black; black without a color space gets no fill.
                if (obj.getStyle().getFillColor().getColorSpace() == null
                        && Color2.notEqualColors(
                        obj.getStyle().getFillColor(),
                        Color2.BLACK)) {

                    output.add(new AppearanceOps
                            .SetFillColor(obj.getStyle().getFillColor().toPdfColor()));

                    output.appendAll(cont);

                    output.add(new AppearanceOps.Fill());
                } else if (ObjectUtil.isInstance(obj.getStyle()
                        .getFillColor().getColorSpace(), ColorOptions.class)) {
                    // Gradient fills go to the page canvas, not to output; the exponential
                    // function with exponent 1 over domain 0..1 interpolates the first three
                    // components of the two stop colors.
                    ColorOptions grad = ObjectUtil.cast(obj.getStyle()
                            .getFillColor().getColorSpace(), ColorOptions.class);

                    PageBase page = context.page;

                    ColorSpace2 cColorSpace = PdfFactory.createColorSpace(
                            512, page.getPageInfo().getResources());

                    PdfFunctionSpec fir = PdfFactory.createExponentialFunction(page, new double[]{0, 1}, 1,
                            new double[]{grad.getFirstSpace().getComponents()[0],
                                    grad.getFirstSpace().getComponents()[1],
                                    grad.getFirstSpace().getComponents()[2]},
                            new double[]{grad.getSecondSpace().getComponents()[0],
                                    grad.getSecondSpace().getComponents()[1],
                                    grad.getSecondSpace().getComponents()[2]},
                            null);

                    ColorSpace2 shadingPatternCs = PdfFactory.createDeviceColorSpace(2);

                    // Axis endpoints are offsets from the block corner; example: absX 50, primary
                    // (0,0), secondary (100,0) gives an axis from x 50 to x 150.
                    double x0 = absX + grad.getPrimary().getFirst();
                    double y0 = absY + grad.getPrimary().getSecond();
                    double x1 = absX + grad.getSecondary().getFirst();
                    double y1 = absY + grad.getSecondary().getSecond();

                    ShadingPattern shading = new AxialShadingPattern(page, shadingPatternCs,
                            new SimpleFunction(1, 0, 0), fir,
                            new double[] {x0, y0, x1, y1});

                    AxialShadingPattern shadingPattern = new AxialShadingPattern(page,
                            shading.getColorSpace());

                    PageContentBuilder canvas = ObjectUtil.cast(page.getCanvas(), PageContentBuilder.class);
                    // The filled rectangle starts at the axis start, with width and height equal
                    // to the axis deltas.
                    canvas.getShapes().addCapStyle(cColorSpace).setFillStyle(shadingPattern)
                            .addJoinStyle(cColorSpace).setStrokeStyle(shadingPattern)
                            .toPage().getPath().withBounds(x0, y0, x1 - x0, y1 - y0);
                    canvas.getOperators().add(new FillPath());
                    canvas.end();
                }

                output.add(new AppearanceOps.SetStrokeColor
                        (obj.getStyle().getStrokeColor().toPdfColor()));


                // getOpacity holds the line width (1 by default), as TableLayout reads it for w.
                if (Float.compare(obj.getStyle().getOpacity(), 1.0f) != 0) {
                    output.add(new AppearanceOps
                            .SetLineWidth(obj.getStyle().getOpacity()));
                }

                // The rotation angle is passed as the dash phase, so a nonzero phase alone also
                // emits a dash operator.
                if (obj.getStyle().getDashArray() != null
                        || obj.getStyle().getRotationAngle() != 0) {
                    output.add(new AppearanceOps
                            .SetDash(obj.getStyle().getDashArray(),
                            obj.getStyle().getRotationAngle()));
                }

                output.appendAll(cont);

                output.add(new AppearanceOps.Stroke());

                if (obj.getPaint() != null) {
                    ItemList ts = new ItemList();
                    GrowableList txtContent = new GrowableList();
                    TextBuilder cFor = new TextBuilder(context, ts);

                    // Text is laid out only when the child supplies bounds; either way the
                    // builder's items are copied into output.
                    if (obj.getBounds() == null) {
                        txtContent.addRange(ts.getItems().toArray());
                    } else {
                        cFor.addText(Adapters.createContext(
                                obj.getPaint(), obj.getBounds(), context, true, 2, 2, true));
                        txtContent.addRange(ts.getItems().toArray());
                    }
                    output.appendAll(txtContent);
                }
            }
            output.add(new AppearanceOps.RestoreState());
        }

        if (getBackdrop() != null) {
            // A backdrop lowers the cursor by one unit, which shifts the box and point below.
            globalY[0] = globalY[0] - 1;
        }

        if (getBorder() != null) {
            // Drawn in local coordinates from (0,0) to (width,height) because the translation is
            // still in effect.
            Adapters.drawBorderLines(getBorder(),
                    new DoublePair(0, 0), new DoublePair(width, height),
                    output, 0);
        }

        // The box is in page coordinates, from the top-left (x, y) to the bottom-right (x+width,
        // y-height).
        Adapters.render(this, context, new BoundingBox(globalX[0],
                globalY[0], globalX[0] + width,
                globalY[0] - height));

        if (showLabel) {
            // Passes the lower-right corner together with the cursor arrays.
            Adapters.assignPoint(this, globalX, globalY, globalX[0] + width,
                    globalY[0] - getHeight(), translated);
        }

        output.add(new AppearanceOps.RestoreState());

        return true;
    }

    public final void setOffsetX(double value) {
        offsetX = value;
        hasOffset = true;
    }

    @Override
    public final Object produce() {
        // The copy starts with an empty child list and showLabel true.
        ChunkHandler cp = new ChunkHandler();

        if (getBackdrop() != null) {
            cp.setBackdrop(ObjectUtil.cast(getBackdrop().produce(), Track.class));
        }

        if (getBorder() != null) {
            cp.setBorder(ObjectUtil.cast(getBorder().produce(), Bounds.class));
        }

        if (getStyle2() != null) {
            cp.setStyle(ObjectUtil.cast(getStyle2().produce(), GraphicsState.class));
        }

        cp.setWidth(getWidth());
        cp.setOffsetX(getOffsetX());
        cp.setTop(getTop());
        // The setters above always raise both flags, so the source's flags are copied back
        // afterward.
        cp.hasOffset = hasOffset;
        cp.hasTop = hasTop;
        cp.setHeight(getHeight());

        return cp;
    }


    public final GraphicsState getStyle2() {
        return style2;
    }

    public final double getWidth() {
        return width;
    }

    public final double getTop() {
        return top;
    }

    public final double getHeight() {
        return height;
    }


    public final void setStyle(GraphicsState style) {
        style2 = style;
    }

    public final void setBorder(Bounds border) {
        this.border = border;
    }


    public final void setWidth(double value) {
        width = value;
    }

    /**
     * Marks top as explicit, so draw() will replace the caller's y with it.
     */
    public final void setTop(double value) {
        top = value;
        hasTop = true;
    }

    public final void setBackdrop(Track backdrop) {
        this.backdrop = backdrop;
    }

    public final Track getBackdrop() {
        return backdrop;
    }

    public final void setHeight(double height) {
        this.height = height;
    }

    public final Bounds getBorder() {
        return border;
    }
}
