/*
 * Draws a model tree of shapes onto a graphics target by acting as the visitor that the nodes
 * accept. drawNode and drawNodeToFit are the entry points; each visit either hands geometry to a
 * ShapeRenderer or draws text and pictures on the target directly. Clip and transform changes are
 * pushed onto two stacks by saveState and popped by restoreState, so paired visits must balance.
 * Images and paint layers made during a pass are collected and disposed when drawNode finishes.
 */
package imaging.internal.shared.core.system.runtime.output;

import lib.common.internal.render.BufferedRenderer;
import lib.common.internal.render.ShapeRenderer;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.InvalidOperationException;
import app.buffer.view.ModelMapper;
import app.graphics.text.Brush;
import app.graphics.text.DrawColor;
import app.graphics.text.SolidBrush;
import app.graphics.text.StyledElement;
import app.chart.model.CubicCurve;
import app.chart.model.GlyphGroup;
import app.chart.model.HyperlinkedShape;
import app.chart.model.Node2;
import app.chart.model.PathNode;
import app.chart.model.PictureShape;
import app.chart.model.PolyPath;
import app.chart.model.RenderVisitor;
import app.chart.model.ShapeUtils;
import app.chart.model.StyledShape;
import app.chart.model.TextBlock;
import app.collections3.ArrayStack;
import app.graphics.geometry.FloatDimension;
import lib.common.geometry.Disposable2;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.paint.convert.PaintConverter;
import app.dex.util.access.TypeUtil;
import app.imaging.hatch.Margins;
import app.graphics.metrics.ShapeFactory;
import app.geometry.core.Units;
import app.font.format.HashedEntryCache;
import app.font.cache.FontCache;
import app.jpeg.convert.Converters;
import app.io.streams.ByteBuffer2;
import app.geometry.shape.LabeledQuad;
import app.mapping.GenericList;
import app.graphics.brush.ShaderBase;
import lib.common.geometry.Area2;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Bounds;
import lib.common.geometry.FrameFlags;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.FontSpec;
import lib.common.geometry.LinkConnector;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Path;
import lib.common.geometry.Point3;
import lib.common.geometry.ScaledOperation;
import lib.common.geometry.ShapeGroup;
import lib.common.geometry.SizeF;
import lib.common.geometry.StrokeStyle;
import lib.common.geometry.TabbedStringFormat;

public class GraphicsCanvasRenderer extends RenderVisitor
{
    /**
     * Shared, unmodified string format used for every text draw and text outline made by any
     * instance.
     */
    private static final TabbedStringFormat defaultHints = new TabbedStringFormat();
    private final FrameFlags graphics;
    /**
     * Saved clip values, pushed only for shapes with an outline and popped in matching order by
     * restoreState.
     */
    private final ArrayStack<Bounds> matrixStack;
    /**
     * Saved transforms, pushed only for shapes with effects; an entry may be null when no
     * transform was set.
     */
    private final ArrayStack<Area2> stateStack;
    /**
     * Builds path geometry for list, image, switch, arc, line and stroke visits; visitStroke fills
     * and strokes its canvas.
     */
    private final ShapeRenderer shapeRenderer;
    /**
     * Images and layers owned by the current drawNode pass, disposed and cleared at its end.
     */
    private final GenericList<Disposable2> disposables;
    
    public GraphicsCanvasRenderer(final FrameFlags graphics) {
        if (graphics == null) {
            throw new ArgumentNullException("Specified com.aspose.imaging.Graphics instance is null.");
        }
        this.graphics = graphics;
        // A non-null clip is required because createTranslatedMatrix and saveState read its
        // members.
        if (graphics.getClip() == null) {
            graphics.setClip(new Bounds());
        }
        this.matrixStack = new ArrayStack<Bounds>();
        this.stateStack = new ArrayStack<Area2>();
        this.shapeRenderer = new ShapeRenderer();
        this.disposables = new GenericList<Disposable2>();
    }
    
    /**
     * Converts a brush into a paint layer the caller must add to disposables, since nothing else
     * releases it.
     */
    private static ScaledOperation createLayer(final Brush brush) {
        final ScaledOperation layer = PaintConverter.toPaint(brush);
        // Only StyledElement brushes carry a style, and the cast assumes toPaint returned a
        // ShaderBase for them.
        if (TypeUtil.isInstance(brush, StyledElement.class)) {
            ((ShaderBase)layer).setMatrix(ModelMapper.toRasterModel(((StyledElement)brush).getStyle()));
        }
        return layer;
    }
    
    /**
     * Pops in reverse push order: transform first, then clip. Each pop depends on the same
     * hasEffects and hasOutline tests saveState used, so a shape must not change between the two
     * calls.
     */
    private void restoreState(final StyledShape shape) {
        if (ShapeUtils.hasEffects(shape)) {
            this.graphics.setTransform(this.stateStack.pop());
        }
        if (ShapeUtils.hasOutline(shape)) {
            this.graphics.setClip(this.matrixStack.pop());
        }
    }
    
    private void renderRequest(final PictureShape shape) {
        final PaintAttributes attributes = new PaintAttributes();
        attributes.setFilled(true);
        // The decode is capped at the operation count of the target's source image.
        attributes.setOperationLimit(this.graphics.getSourceImage().getOperationCount());
        final BaseImage image = BaseImage.loadAtOffset(new ByteBuffer2(shape.getImageBytes()), 0L, attributes);
        final Margins margins = shape.getActionInfo();
        // A colour connector is built only when the picture has a parent context, from its low and
        // high colours; otherwise null is passed to drawImage.
        final LinkConnector connector = (shape.getParentContext() != null) ? new LinkConnector() : null;
        if (connector != null) {
            connector.connect(ModelMapper.toColorSpace(shape.getParentContext().getLowColor()), ModelMapper.toColorSpace(shape.getParentContext().getHighColor()));
        }
        final FloatRectangle bounds = FloatRectangle.fromRectangle(image.getCanvas());
        final FloatRectangle segment = ModelMapper.toSegment(shape.createRenderer());
        // Upper-left, upper-right and lower-left corners of the destination area
        final Point3[] points = { segment.getLocation(), new Point3(segment.getLeft() + segment.getWidth(), segment.getTop()), new Point3(segment.getLeft(), segment.getTop() + segment.getHeight()) };
        // Margins that are not null or zero narrow the source rectangle by mapping the full canvas
        // rectangle through them and copying the result back into bounds.
        if (!Margins.isNullOrZero(margins)) {
            ModelMapper.toSegment(margins.mapFloatRect(ShapeFactory.createCanvasPath(bounds))).copyTo(bounds);
        }
        this.graphics.drawImage(image, points, bounds, 2, connector);
        // The image stays alive until drawNode finishes, because disposal is deferred to the end
        // of the pass.
        this.disposables.addItem(image);
    }
    
    /**
     * Builds a clip matrix that keeps the linear part of the current clip, converts its offset
     * through convertUnits, then translates it further by the converted (x, y).
     */
    private static Bounds createTranslatedMatrix(final FrameFlags graphics, final float x, final float y) {
        final Bounds clip = graphics.getClip();
        final Point3 origin = convertUnits(new Point3(clip.getDx(), clip.getDy()), graphics);
        final float[] matrix = clip.toArray();
        final Bounds result = new Bounds(matrix[0], matrix[1], matrix[2], matrix[3], origin.getX(), origin.getY());
        final Point3 offset = convertUnits(new Point3(x, y), graphics);
        result.translate(offset.getX(), offset.getY(), 0);
        return result;
    }
    
    /**
     * Converts a point using the mode read from getSmoothing, then multiplies both coordinates by
     * the line width. The input point is changed in place, and a new point is returned. Example:
     * in mode 0 with line width 2, (10, 5) stays (10, 5) in the switch and comes back as (20, 10).
     */
    private static Point3 convertUnits(final Point3 point, final FrameFlags graphics) {
        switch (graphics.getSmoothing()) {
            case 5: {
                point.setX((float)Units.pixelsAtDpi(point.getX(), 300.0));
                point.setY((float)Units.pixelsAtDpi(point.getY(), 300.0));
                break;
            }
            case 6: {
                point.setX((float)Units.cmToPoints(point.getX()));
                point.setY((float)Units.cmToPoints(point.getY()));
                break;
            }
            case 4: {
                point.setX((float)Units.inchesToPoints(point.getX()));
                point.setY((float)Units.inchesToPoints(point.getY()));
                break;
            }
            case 2: {
                point.setX((float)Units.pixelsAtDpi(point.getX(), FrameFlags.getDefaultDpi()));
                // X uses the default DPI and Y uses the default DPI scale.
                point.setY((float)Units.pixelsAtDpi(point.getY(), FrameFlags.getDefaultDpiScale()));
                break;
            }
            case 1: {
                // When both defaults are at least 300, a fixed 100 DPI is used instead of the
                // defaults.
                if (FrameFlags.getDefaultDpi() >= 300.0f && FrameFlags.getDefaultDpiScale() >= 300.0f) {
                    point.setX((float)Units.pixelsAtDpi(point.getX(), 100.0));
                    point.setY((float)Units.pixelsAtDpi(point.getY(), 100.0));
                    break;
                }
                point.setX((float)Units.pixelsAtDpi(point.getX(), FrameFlags.getDefaultDpi()));
                point.setY((float)Units.pixelsAtDpi(point.getY(), FrameFlags.getDefaultDpiScale()));
                break;
            }
            case 0:
            case 3: {
                break;
            }
            default: {
                // Any mode not listed above fails rather than passing values through unconverted.
                throw new InvalidOperationException("Unknown graphics unit.");
            }
        }
        return new Point3(point.getX() * graphics.getLineWidth(), point.getY() * graphics.getLineWidth());
    }
    
    /**
     * An outline saves the current clip and then intersects it with the outline. Effects save the
     * transform, which may be null, then replay the shape's action through a BufferedRenderer.
     * That result becomes the transform when none was set; otherwise it is added to the existing
     * one.
     */
    private void saveState(final StyledShape shape) {
        if (ShapeUtils.hasOutline(shape)) {
            final Bounds clip = this.graphics.getClip();
            this.matrixStack.push(new Bounds(clip.getM11(), clip.getM12(), clip.getM21(), clip.getM22(), clip.getDx(), clip.getDy()));
            final Bounds clipShape = ModelMapper.toRasterModel(shape.getOutline());
            this.graphics.intersectClip(clipShape, 0);
        }
        if (ShapeUtils.hasEffects(shape)) {
            this.stateStack.push(this.graphics.getTransformValue() == null ? null : this.graphics.getTransformValue().copy());
            final BufferedRenderer buffered = new BufferedRenderer();
            shape.getAction().accept(buffered);
            if (this.graphics.getTransformValue() == null) {
                this.graphics.setTransform(buffered.getState());
            }
            else {
                this.graphics.getTransformValue().addArea(buffered.getState());
            }
        }
    }
    
    @Override
    public void visitList(final PolyPath polyPath) {
        this.shapeRenderer.visitList(polyPath);
    }
    
    @Override
    public void visitLine(final GlyphGroup glyphGroup) {
        // Opens the clip and transform state that visitStroke closes after filling and stroking
        // this group.
        this.saveState(glyphGroup);
        this.shapeRenderer.visitLine(glyphGroup);
    }
    
    @Override
    public void visitImage(final PathNode node) {
        this.shapeRenderer.visitImage(node);
    }
    
    @Override
    public void visitPicture(final PictureShape shape) {
        // Only the first attempt is guarded; an exception from the copied picture reaches the
        // caller.
        try {
            this.renderRequest(shape);
        }
        catch (RuntimeException ex) {
            // Retry with a converted copy of the picture
            this.renderRequest(PictureShape.copyOf(shape));
        }
    }
    
    public final void drawNode(final Node2 node) {
        if (node == null) {
            throw new ArgumentNullException("Specified node is null.");
        }
        // The previous mode and line width are read here and written back after disposal at the
        // end.
        final int previousSmoothing = this.graphics.getSmoothing();
        final float previousLineWidth = this.graphics.getLineWidth();
        this.graphics.setSmoothing(3);
        this.graphics.setLineWidth(1.0f);
        this.graphics.beginRecording();
        final HashedEntryCache cache = new HashedEntryCache();
        try {
            // The font cache is reset both before loading and after the visit, so fonts loaded for
            // this pass do not outlive it.
            FontCache.reset();
            try {
                FontCache.getInstance().loadFonts(true);
                if (node.isVisible()) {
                    node.accept(this);
                }
            }
            finally {
                // A target still active after the visit is disposed and recording restarted,
                // before the unconditional dispose3 below.
                if (this.graphics.isActive()) {
                    this.graphics.dispose3();
                    this.graphics.beginRecording();
                }
                FontCache.reset();
            }
        }
        finally {
            cache.dispose();
        }
        this.graphics.dispose3();
        // Disposes every layer and image gathered during the visit, then disposes the cursor
        // itself if it is disposable.
        final GenericList.ListCursor<Disposable2> cursor = this.disposables.cursor();
        try {
            while (cursor.hasNext()) {
                cursor.next().dispose();
            }
        }
        finally {
            if (TypeUtil.isInstanceOf(cursor, Disposable2.class)) {
                cursor.dispose();
            }
        }
        // Clearing lets the next drawNode start with an empty list.
        this.disposables.clear();
        this.graphics.setLineWidth(previousLineWidth);
        this.graphics.setSmoothing(previousSmoothing);
    }
    
    @Override
    public void visitClose(final HyperlinkedShape shape) {
        // Closes the state opened by visitSkip for the same shape.
        this.restoreState(shape);
    }
    
    @Override
    public void visitArc(final CubicCurve curve) {
        this.shapeRenderer.visitArc(curve);
    }
    
    @Override
    public void visitSmooth(final TextBlock text) {
        // Text below 0.1 in font size is skipped before any state is saved, so no restore is
        // needed.
        if (text.getFont().getSize() < 0.1f) {
            return;
        }
        this.saveState(text);
        final Point3 point = new Point3(text.getOriginX(), text.getTop());
        // Flag bit 0x1 requests a fill. A brush of kind 0 is treated as solid and skipped when its
        // colour equals PRESET_COLOR_142. Any other kind of brush is drawn.
        if ((text.getFlags() & 0x1) == 0x1 && text.getBrush() != null && (text.getBrush().getKind() != 0 || DrawColor.notEquals(((SolidBrush)text.getBrush()).getColor(), DrawColor.PRESET_COLOR_142))) {
            final ScaledOperation brush = createLayer(text.getBrush());
            final FontSpec font = new FontSpec(text.getFont().getFontName(), text.getFont().getSize(), Converters.normalizeFlags(text.getFont().getStyle()), 2);
            // Moves the origin left by 0.168 of the font size; for size 10 that is 1.68 units. The
            // outline branch below starts from this shifted point whenever the fill branch ran.
            point.setX(point.getX() - text.getFont().getSize() * 0.168f);
            this.graphics.drawString(text.getText(), font, brush, point.copy(), defaultHints);
            this.disposables.addItem(brush);
        }
        // Flag bit 0x2 requests an outline. It needs text, a stroke with a usable brush (tested
        // the same way as the fill) and a line width above 0.0001.
        if ((text.getFlags() & 0x2) == 0x2 && text.getText() != null && text.getStroke() != null && text.getStroke().getBrush() != null && (text.getStroke().getBrush().getKind() != 0 || DrawColor.notEquals(((SolidBrush)text.getStroke().getBrush()).getColor(), DrawColor.PRESET_COLOR_142)) && text.getLineWidth() > 1.0E-4f) {
            final Path path = new Path();
            final FontSpec font = new FontSpec(text.getFont().getFontName(), text.getFont().getSize(), Converters.normalizeFlags(text.getFont().getStyle()), 2);
            final ShapeGroup group = new ShapeGroup();
            final FloatDimension size = text.getFont().measure(text.getText()).copy();
            final SizeF sizeF = new SizeF(size.getWidth(), size.getHeight());
            // The text is laid out in a rectangle at the origin, sized by the font's own
            // measurement of the string.
            group.addShape(new LabeledQuad(text.getText(), new FloatRectangle(point.copy(), sizeF.duplicate()), font, defaultHints));
            path.addFigure(group);
            final StrokeStyle strokeStyle = ModelMapper.toTextStyle(text.getStroke());
            this.graphics.drawPath(strokeStyle, path);
        }
        this.restoreState(text);
    }
    
    @Override
    public void visitSwitch(final PathNode node) {
        this.shapeRenderer.visitSwitch(node);
    }
    
    @Override
    public void visitStroke(final GlyphGroup glyphGroup) {
        // The ShapeRenderer must build its canvas first, because the fill and the stroke below
        // both draw that canvas.
        this.shapeRenderer.visitStroke(glyphGroup);
        if (glyphGroup.getStyle() != null) {
            final ScaledOperation layer = createLayer(glyphGroup.getStyle());
            this.graphics.fillPath(layer, this.shapeRenderer.getCanvas());
            this.disposables.addItem(layer);
        }
        if (glyphGroup.getSize() != null) {
            final StrokeStyle strokeStyle = ModelMapper.toTextStyle(glyphGroup.getSize());
            this.graphics.drawPath(strokeStyle, this.shapeRenderer.getCanvas());
        }
        // Closes the clip and transform state that visitLine opened for this group.
        this.restoreState(glyphGroup);
    }
    
    @Override
    public void visitSkip(final HyperlinkedShape shape) {
        this.saveState(shape);
    }
    
    /**
     * Draws the node scaled uniformly to fit a box at (x, y) and returns the scale used. Example:
     * with mode 0, line width 1, a box of 200 by 100 and a size of 400 by 100, the scale is
     * min(0.5, 1.0), which is 0.5. The clip is swapped for the scaled matrix only for the duration
     * of drawNode, then put back.
     */
    public final float drawNodeToFit(final Node2 node, final SizeF size, final float x, final float y, final float width, final float height) {
        if (node == null) {
            throw new ArgumentNullException("Specified node is null.");
        }
        if (width <= 0.0f) {
            throw new ArgumentOutOfRangeException(SystemStrings.formatString("Specified width is out of range ({0}).", width));
        }
        if (height <= 0.0f) {
            throw new ArgumentOutOfRangeException(SystemStrings.formatString("Specified height is out of range ({0}).", height));
        }
        final Bounds bounds = createTranslatedMatrix(this.graphics, x, y);
        final Point3 point = convertUnits(new Point3(width, height), this.graphics);
        // Taking the smaller ratio keeps the whole drawing inside the box; the other axis is left
        // with unused space.
        final float scale = Maths.minFloat(point.getX() / size.getWidth(), point.getY() / size.getHeight());
        bounds.scale(scale, scale, 0);
        final Bounds saved = this.graphics.getClip();
        this.graphics.setClip(bounds);
        this.drawNode(node);
        this.graphics.setClip(saved);
        return scale;
    }
}
