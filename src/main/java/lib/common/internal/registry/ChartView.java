package lib.common.internal.registry;

import app.exceptions.NotImplementedException;
import app.graphics.text.Brush;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.graphics.text.Stroke2;
import app.graphics.text.TextFont;
import app.chart.model.GlyphGroup;
import app.chart.model.HyperlinkedShape;
import app.chart.model.Node2;
import app.chart.model.TextBlock;
import app.color.convert2.CachingFunction;
import app.color.convert2.ColorModelConverter;
import app.color.convert2.Converter;
import app.color.convert2.ProfileConverter;
import app.color.convert2.TypeDescriptorFactory;
import image.frame.ImageFormat;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.Blending;
import app.graphics.geometry.PointF;
import app.jpeg.convert.BaseMapOverlay;
import app.color.icc.transform.LayerFactory;
import app.session.Session;
import geometry.hashing.PointHasher;
import geometry.hashing.RecordHasher;
import app.dex.util.access.TypeUtil;
import font.table2.OpenTypeFont;
import lib.common.internal.imaging.ArgumentException;
import lib.common.geometry.DoublePoint;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.Point3;
import lib.common.geometry.SizeF;
import app.pdf.model2.ImageData;
import app.pdf.model2.PdfRecord;
import app.pdf.model2.ValueEntry;
import app.model.Context2;
import xmp.model.XmpTreeNode;
import app.io.streams.ByteBuffer2;

/**
 * A view of a chart.
 */
public class ChartView extends BaseMapOverlay {

    /**
     * A color converter.
     */
    private final Converter<ValueEntry, DrawColor> colorConverter;

    /**
     * A stroke converter.
     */
    private final Converter<ImageData, Stroke2> strokeConverter;

    /**
     * A layer type factory.
     */
    private final Converter<PdfRecord, LayerFactory> typeFactory;

    /**
     * An image data.
     */
    private ImageData imageData;

    /**
     * A stroke.
     */
    private Stroke2 stroke;

    /**
     * A brush.
     */
    private Brush brush;

    /**
     * A text font.
     */
    private TextFont textFont;

    /**
     * A layer factory.
     */
    private LayerFactory layerFactory;

    /**
     * Initializes a new instance of the {@link ChartView} class.
     * @param size A size.
     * @param session A session.
     */
    public ChartView(final DoublePoint size,
                     final Session session) {
        super(session);

        this.pathBuilder = new ChartCanvasFactory(null);
        // The color converter is built first because the stroke converter and the type factory
        // both wrap this same cached instance.
        this.colorConverter = new CachingFunction<>(new ColorModelConverter(), new PointHasher());
        this.strokeConverter = new CachingFunction<>(new ProfileConverter(this.colorConverter), new RecordHasher());
        this.typeFactory = new TypeDescriptorFactory(this.colorConverter, size, session);
    }

    /**
     * Gets a color converter.
     * @return A color converter.
     */
    public final Converter<ValueEntry, DrawColor> getColorConverter() {
        return this.colorConverter;
    }

    public final void addText(final String s, final Point3 p) {
        final TextBlock shape = new TextBlock(this.textFont, DrawColor.PRESET_COLOR_142, DrawColor.PRESET_COLOR_142, new PointF(p.getX(), p.getY()), s, FloatDimension.EMPTY, 0f);
        shape.setFlags((byte) 3);
        this.activeGroup.addChild(shape);
    }

    /**
     * Applies styles.
     */
    public final void applyStyles() {
        // Stroke and brush are read once, so every TextBlock child of the active group gets the
        // same pair. Other node types are left untouched.
        final Stroke2 stroke = this.stroke;
        final Brush brush = this.brush;

        for (int index = 0, count = this.activeGroup.getChildCount(); index < count; index++) {
            final Node2 node = this.activeGroup.getChild(index);

            if (TypeUtil.isInstance(node, TextBlock.class)) {
                final TextBlock shape = (TextBlock) node;

                shape.setStroke(stroke);
                shape.setBrush(brush);
                this.activeGroup.setChild(index, shape);
            }
        }

        // After styling, the active group moves up to the nearest HyperlinkedShape above its
        // parent, undoing one pushContext. It stays put when there is no such ancestor or the
        // ancestor is the base group.
        final HyperlinkedShape ancestor = TypeUtil.findAncestor(this.activeGroup.getParent(), HyperlinkedShape.class);

        if (ancestor != null && ancestor != this.baseGroup) {
            this.activeGroup = ancestor;
        }
    }

    /**
     * Not supported.
     * @throws NotImplementedException always.
     */
    @Override
    public DrawColor getStyle() {
        throw new NotImplementedException();
    }

    public final void setTextFont(final TextFont value) {
        // A null value becomes a new TextFont of size 16.
        this.textFont = value == null ? new TextFont(16f, 0, new OpenTypeFont()) : value;
    }

    /**
     * Applies the given context.
     * @param context A context.
     */
    public final void applyContext(final Context2 context) {
        this.imageData = context.getHandler();

        // Without a descriptor the factory is reset to null, so update does not reuse one from an
        // earlier context.
        this.layerFactory = context.getDescriptor() != null
            ? this.typeFactory.convert(context.getDescriptor()) : null;
    }

    /**
     * Not supported.
     * @throws NotImplementedException always.
     */
    @Override
    public Stroke2 getFilter() {
        throw new NotImplementedException();
    }

    /**
     * Sets a stroke.
     * @param value A stroke.
     */
    public final void setStroke(final Stroke2 value) {
        this.stroke = value == null ? new Stroke2(DrawColor.PRESET_COLOR_008) : value;
    }

    public final void addImage(final Point3 p, final SizeF size, final XmpTreeNode handler) {
        final Blending imgCodec = ArgumentException.fromNode(handler);

        // The stream is disposed before the codec, and the codec is disposed even if creating or
        // filling the stream throws.
        try {
            final ByteBuffer2 stream = new ByteBuffer2();
            try {
                imgCodec.saveTo(stream, ImageFormat.defaultFormat());
                this.saveImageData(new FloatRectangle(p, size), stream.toByteArray());
            } finally {
                stream.dispose();
            }
        } finally {
            imgCodec.dispose();
        }
    }

    /**
     * Returns the text font.
     * @return A text font.
     */
    @Override
    public TextFont getTextFont() {
        return this.textFont;
    }

    /**
     * Pushes the given context.
     * @param context A context.
     */
    public final void pushContext(final Matrix2 context) {
        final HyperlinkedShape shape = new HyperlinkedShape();
        shape.setContext(context);
        this.activeGroup.addChild(shape);
        // The shape just added is read back as the last child and becomes the active group, so
        // later additions nest inside it until applyStyles moves back up.
        this.activeGroup = (HyperlinkedShape) this.activeGroup.getChild(this.activeGroup.getChildCount() - 1);
    }

    /**
     * Returns the stroke.
     * @return A stroke.
     */
    @Override
    public Stroke2 getStroke() {
        return this.stroke;
    }

    /**
     * Updates the state.
     * @param rect A rectangle.
     */
    public final void update(final FloatRectangle rect) {
        // This nulls the text font as well, and update never restores it, so addText sees a null
        // font until setTextFont is called again.
        this.clearState();

        if (this.imageData != null) {
            this.setStroke(this.strokeConverter.convert(this.imageData));
        }

        // An empty rectangle skips brush creation, leaving the brush null after clearState.
        if (this.layerFactory != null && !rect.isEmpty()) {
            this.setBrush(this.layerFactory.createLayer(rect));
        }
    }

    /**
     * Gets an image data.
     * @return An image data.
     */
    public final ImageData getImageData() {
        return this.imageData;
    }

    public final void addGlyphGroup(final GlyphGroup shape) {
        // The group takes whatever stroke and brush are current, including null right after
        // clearState.
        shape.setSize(this.stroke);
        shape.setStyle(this.brush);
        this.activeGroup.addChild(shape);
    }

    /**
     * Sets a brush.
     * @param value A brush.
     */
    public final void setBrush(final Brush value) {
        this.brush = value == null ? new SolidBrush(DrawColor.DEFAULT_COLOR) : value;
    }

    /**
     * Returns the brush.
     * @return A brush.
     */
    @Override
    public Brush getBrush() {
        return this.brush;
    }

    /**
     * Returns a stroke width.
     * @return A stroke width.
     */
    public final float getStrokeWidth() {
        // Needs a stroke to be set, because clearState leaves it null until setStroke or update
        // supplies one.
        return this.stroke.getWidth();
    }

    /**
     * Clears the state.
     */
    public final void clearState() {
        // These fields become null rather than defaults; only the setters substitute defaults.
        this.stroke = null;
        this.brush = null;
        this.textFont = null;
    }

    /**
     * Applies the given context, as applyContext does.
     * @param context A context.
     */
    public final void setContext(final Context2 context) {
        this.applyContext(context);
    }

    /**
     * Returns the width of the current stroke, as getStrokeWidth does.
     * @return A stroke width.
     */
    public final float getLineWidth() {
        return this.getStrokeWidth();
    }

    /**
     * Adds the group with the current stroke and brush, as addGlyphGroup does.
     * @param shape A glyph group.
     */
    public final void drawPath(final GlyphGroup shape) {
        this.addGlyphGroup(shape);
    }

    /**
     * Nests later additions under the given transform, as pushContext does; restore undoes it.
     * @param transform A transform.
     */
    public final void applyTransform(final Matrix2 transform) {
        this.pushContext(transform);
    }

    /**
     * Styles the text of the current group and moves back up, as applyStyles does.
     */
    public final void restore() {
        this.applyStyles();
    }

    /**
     * Drops the current stroke, brush and font, as clearState does, so only what is set next
     * applies.
     */
    public final void save() {
        this.clearState();
    }

    /**
     * Sets the stroke and the layer brush for the given bounds, as update does.
     * @param rect A rectangle.
     */
    public final void setClip(final FloatRectangle rect) {
        this.update(rect);
    }

    /**
     * Sets the text font, as setTextFont does.
     * @param value A text font.
     */
    public final void setFont(final TextFont value) {
        this.setTextFont(value);
    }

    /**
     * Adds the text at the given point, as addText does.
     */
    public final void drawText(final String s, final Point3 p) {
        this.addText(s, p);
    }

    /**
     * Adds the image of the given node, as addImage does.
     */
    public final void drawAt(final Point3 p, final SizeF size, final Object handler) {
        this.addImage(p, size, (XmpTreeNode) handler);
    }
    /**
     * Sets the base transform that every shape added later carries.
     * @param transform A transform.
     */
    public final void setTransform(final Matrix2 transform) {
        this.pathBuilder.setBasePath(transform);
    }

    /**
     * Fills the given bounds with the current brush, as addDefaultPoint does.
     * @param rect A rectangle.
     */
    public final void setBounds(final FloatRectangle rect) {
        this.addDefaultPoint(rect);
    }

    /**
     * Returns the base group with its empty children dropped, as getBaseGroup does.
     * @return The root group.
     */
    public final HyperlinkedShape getRoot() {
        return this.getBaseGroup();
    }
    /**
     * Submits the pending operation, if any, so the root holds everything drawn; as commitCurrent.
     */
    public final void build() {
        this.commitCurrent();
    }

    /**
     * Submits the pending operation, if any, as commitCurrent does.
     */
    public final void flush() {
        this.commitCurrent();
    }
}
