/*
 * A drawable text node holding a font, text, fill brush, stroke, pen origin, bounds size and
 * transform; it derives fill and stroke colours from the brushes it receives. Every constructor
 * leads to the one taking a Brush, a Stroke2 and a line width. Plain colours are wrapped in a
 * SolidBrush and a Stroke2, and the width defaults to 0.5 where none is given. The top edge is the
 * origin's y minus the font ascent, and buildShape and createMetrics place the block from that
 * top. Rendering goes through the visitor's smooth callback while the node is visible.
 */
package app.chart.model;

import app.exceptions.ArgumentNullException;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;
import app.graphics.text.Brush;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.graphics.text.Stroke2;
import app.graphics.text.TextFont;
import flags.Marker;

@Marker
public class TextBlock extends Node2 implements StyledShape {

    private final TextFont font;

    /**
     * Holds the value passed in as padding; it is fixed once constructed.
     */
    private final float maxWidth;

    private Brush brush;

    private Stroke2 stroke;

    private DrawColor fillColor;

    private DrawColor strokeColor;

    private float lineWidth;

    private Matrix2 transform;

    /**
     * Starts at 1; only the flags constructor overload and setFlags change it.
     */
    private byte flags = 1;

    private String text;

    /**
     * The constructor, applyBounds and applyMetrics pass these objects to copyTo instead of
     * replacing the fields.
     */
    private FloatDimension boundsBox = FloatDimension.EMPTY.copy();

    private PointF metrics = PointF.DEFAULT.duplicate();

    private GlyphGroup shapeBuilder;

    private Object tag;

    private ShapeData shapeData;

    private Token handler;

    public TextBlock(
        final TextFont font,
        final DrawColor fillColor,
        final DrawColor strokeColor,
        final float lineWidth,
        final PointF origin,
        final String text,
        final FloatDimension bounds,
        final float padding
    ) {
        // The fill colour is wrapped in a SolidBrush, and the stroke colour is paired with
        // lineWidth in a Stroke2; lineWidth is also stored separately.
        this(
            font,
            new SolidBrush(fillColor),
            new Stroke2(
               strokeColor,
               lineWidth
            ),
            lineWidth,
            origin,
            text,
            bounds,
            padding
        );
    }

    public TextBlock(
        final TextFont font,
        final DrawColor fillColor,
        final DrawColor strokeColor,
        final float lineWidth,
        final PointF origin,
        final String text,
        final FloatDimension bounds,
        final float padding,
        final byte flags
    ) {
        this(
            font,
            new SolidBrush(fillColor),
            new Stroke2(
                strokeColor,
                lineWidth
            ),
            lineWidth,
            origin,
            text,
            bounds,
            padding
        );

        // Assigned after the chained constructor returns, replacing the default of 1.
        this.flags = flags;

    }

    public TextBlock(
        final TextFont font,
        final DrawColor fillColor,
        final DrawColor strokeColor,
        final PointF origin,
        final String text,
        final FloatDimension bounds,
        final float padding
    ) {
        // Supplies the default line width of 0.5 for callers that pass none.
        this(
            font,
            fillColor,
            strokeColor,
            0.5f,
            origin,
            text,
            bounds,
            padding
        );
    }

    public TextBlock(
        final TextFont font,
        final Brush brush,
        final Stroke2 stroke,
        final PointF origin,
        final String text,
        final FloatDimension bounds,
        final float padding
    ) {
        // Same 0.5 default as the colour-based overload, for callers that already hold a brush and
        // stroke.
        this(
            font,
            brush,
            stroke,
            0.5f,
            origin,
            text,
            bounds,
            padding
        );

    }

    /**
     * Font and text must be non-null or ArgumentNullException is thrown. Origin and bounds aren't
     * checked but are dereferenced, so passing null for either throws a NullPointerException.
     * Brush and stroke may be null and then yield the preset colour.
     */
    public TextBlock(
        final TextFont font,
        final Brush brush,
        final Stroke2 stroke,
        final float lineWidth,
        final PointF origin,
        final String text,
        final FloatDimension bounds,
        final float padding
    ) {
        if (font == null) {
            throw new ArgumentNullException(
                "font"
            );
        }

        if (text == null) {
            throw new ArgumentNullException(
                "text"
            );
        }

        this.font = font;

        // Going through the setters fills in fillColor and strokeColor as well as the brush and
        // stroke fields.
        this.setBrush(
            brush
        );

        this.setStroke(
            stroke
        );

        this.lineWidth = lineWidth;

        origin.copyTo(
            this.metrics
        );

        this.text = text;

        bounds.copyTo(
            this.boundsBox
        );

        this.maxWidth = padding;
    }

    /**
     * The position comes from the origin x and the top, and the size comes from the
     * stored bounds.
     */
    public FloatRectangle buildShape() {
        // With origin y 20, font ascent 15 and bounds 100 by 30, the rectangle starts at (x, 5)
        // and measures 100 by 30.
        return new FloatRectangle(
            this.getOriginX()
            , this.getTop(),
            this.boundsBox.getWidth(), this.boundsBox.getHeight()
        );

    }

    /**
     * Returns a new point at the top-left corner, not at the origin: origin (10, 20) with ascent
     * 15 gives (10, 5).
     */
    public PointF createMetrics() {
        return new PointF(
            this.getOriginX(),
            this.getTop()
        );
    }

    public void applyBounds(
        final FloatDimension bounds
    ) {
        // Writes the new size into the stored bounds object that buildShape reads.
        bounds.copyTo(
            this.boundsBox
        );
    }

    public void applyMetrics(final PointF point) {
        // Moves the pen origin, which getTop, buildShape and createMetrics all follow.
        point.copyTo(
            metrics
        );
    }

    @Override
    public void accept(final RenderVisitor renderVisitor) {
        // The node reaches the visitor only while visible; hidden blocks are skipped.
        if (super.isVisible()) {
            renderVisitor.visitSmooth(this);
        }
    }

    public TextFont getFont() {
        return this.font;
    }

    public Stroke2 getStroke() {
        return this.stroke;
    }

    /**
     * A null stroke gives the preset colour. Otherwise a kind-0 brush is cast to SolidBrush and
     * its colour is used, and any other kind gives the preset.
     */
    public void setStroke(
        final Stroke2 stroke
    ) {
        this.stroke = stroke;

        if (stroke == null){
            this.strokeColor = DrawColor.PRESET_COLOR_142;

            return;
        }

        // A null brush leaves strokeColor at its previous value, which is null for a new block.
        if (
            stroke.getBrush()
            != null
        ) {
            this.strokeColor = this.stroke.getBrush().getKind() == 0
                ? ((SolidBrush) this.stroke.getBrush()).getColor()
                : DrawColor.PRESET_COLOR_142;
        }

    }

    public void setBrush(final Brush brush) {
        this.brush = brush;

        // Same rule as setStroke. A null brush here, however, resets fillColor to the preset
        // colour.
        if (this.brush != null) {
            this.fillColor = brush.getKind() == 0
                ? ((SolidBrush) this.brush).getColor()
                : DrawColor.PRESET_COLOR_142;

            return;
        }

        this.fillColor = DrawColor.PRESET_COLOR_142;

    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setTransform(final Matrix2 transform) {
        this.transform = transform;
    }

    /**
     * Sets the transform, as setTransform does; getOutline and getTransform read it back.
     */
    public void applyMatrix(final Matrix2 matrix) {
        this.transform = matrix;
    }

    @Override
    public Matrix2 getOutline() {
        return this.transform;
    }

    public Matrix2 getTransform() {
        return this.transform;
    }

    public DrawColor getFillColor() {
        return this.fillColor;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Baseline y minus the font ascent, so a y of 20 with an ascent of 15 gives a top of 5.
     */
    public float getTop() {
        return this.metrics.getY()
            - this.font.getAscent();
    }

    public Object getTag() {
        return this.tag;
    }

    public void setTag(final Object tag) {
        this.tag = tag;
    }

    public void setShapeBuilder(GlyphGroup shapeBuilder) {
        this.shapeBuilder = shapeBuilder;
    }

    @Override
    public GlyphGroup getAction() {
        return shapeBuilder;
    }

    public void setShapeData(final ShapeData shapeData) {
        this.shapeData = shapeData;
    }

    public ShapeData getShapeData() {
        return shapeData;
    }

    public DrawColor getStrokeColor() {
        return this.strokeColor;
    }

    /**
     * Returns the stored origin object itself, so changing it moves the block.
     */
    public PointF getMetrics() {
        return metrics;
    }

    public FloatDimension getBounds3() {
        // Returns the stored size object itself, so changes to it alter what buildShape returns.
        return this.boundsBox;
    }

    public byte getFlags() {
        return flags;
    }

    public void setFlags(final byte flags) {
        this.flags = flags;
    }

    public Token getHandler() {
        return this.handler;
    }

    public void setHandler(Token token) {
        this.handler = token;
    }

    /**
     * Returns the padding argument given to the constructor.
     */
    public float getMaxWidth() {
        return this.maxWidth;
    }

    /**
     * The pen origin of the text, as set through applyMetrics.
     */
    public float getOriginX() {
        return this.metrics.getX();
    }

    public float getOriginY() {
        return this.metrics.getY();
    }

    // Callers name the fill brush and the outline stroke by these names as well.
    public Brush getBrush() {
        return this.brush;
    }

    public Brush getStyle() {
        return this.brush;
    }

}
