package lib.common.internal.render;

import app.geometry.core.Units;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.InvalidOperationException;
import app.collections2.ArrayStack;
import app.buffer.view.ModelMapper;
import app.graphics.text.SolidBrush;
import app.graphics.text.DrawColor;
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
import lib.common.geometry.Point3;
import lib.common.geometry.Area2;
import lib.common.geometry.Bounds;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.TabbedStringFormat;
import lib.common.geometry.SizeF;
import lib.common.geometry.FrameFlags;
import lib.common.geometry.BaseImage;
import lib.common.geometry.StrokeStyle;
import lib.common.geometry.LinkConnector;
import lib.common.geometry.ScaledOperation;
import lib.common.geometry.FontSpec;
import lib.common.geometry.Path;
import lib.common.geometry.ShapeGroup;
import app.font.format.HashedEntryCache;
import app.graphics.metrics.ShapeFactory;
import app.arrays.dynamic.Maths;
import lib.common.geometry.Disposable2;
import docs.imaging.engine.internal.graphics.core.resources.ResourceCache;
import app.imaging.hatch.Margins;
import app.paint.convert.PaintConverter;
import app.jpeg.convert.Converters;
import app.graphics.geometry.FloatDimension;
import app.io.streams.ByteBuffer2;
import app.geometry.shape.LabeledQuad;

import java.util.ArrayList;
import java.util.List;

/**
 * Visits a chart model tree and draws it onto a FrameFlags. A shape's saved clip and transform are
 * pushed in one visit and popped in a later one, so visitLine pairs with visitStroke and visitSkip
 * with visitClose.
 */
final class PageRenderer extends RenderVisitor {
    private final ShapeRenderer shapeRenderer = new ShapeRenderer();
    private final ArrayStack clipStack = new ArrayStack();
    private final ArrayStack transformStack = new ArrayStack();
    // Resources still used by an active canvas; disposed once drawing ends.
    private List<Disposable2> pendingDisposals = new ArrayList<Disposable2>();
    private FrameFlags canvas;
    private HashedEntryCache cache;
    /**
     * One format object is shared by every text draw.
     */
    private static final TabbedStringFormat stringFormat;

    @Override
    public final void visitList(PolyPath polyPath) {
        this.shapeRenderer.visitList(polyPath);
    }

    @Override
    public final void visitLine(GlyphGroup image) {
        this.saveState(image);
        this.shapeRenderer.visitLine(image);
    }

    @Override
    public final void visitImage(PathNode image) {
        this.shapeRenderer.visitImage(image);
    }

    @Override
    public final void visitClose(HyperlinkedShape visual) {
        this.restoreState(visual);
    }

    @Override
    public final void visitArc(CubicCurve visual) {
        this.shapeRenderer.visitArc(visual);
    }

    @Override
    public final void visitPicture(PictureShape pictureVisual) {
        // A RuntimeException triggers one retry with a copy of the picture. A second failure
        // propagates.
        try {
            this.drawPicture(pictureVisual);
        }
        catch (RuntimeException ex) {
            this.drawPicture(PictureShape.copy(pictureVisual));
        }
    }

    @Override
    public final void visitSmooth(TextBlock sightVisual) {
        // Fonts smaller than 0.1 are skipped, and no clip or transform is pushed for them.
        if (sightVisual.getFont().getSize() < 0.1f) {
            return;
        }
        this.saveState(sightVisual);
        Point3 initPosition = new Point3(sightVisual.getOriginX(), sightVisual.getTop());
        // Flag bit 1 fills the text. A solid brush of PRESET_COLOR_142 draws nothing, so it is
        // skipped.
        if ((sightVisual.getFlags() & 1) == 1 && sightVisual.getBrush() != null && (sightVisual.getBrush().getKind() != 0 || DrawColor.notEquals(((SolidBrush)sightVisual.getBrush()).getColor(), DrawColor.PRESET_COLOR_142))) {
            ScaledOperation imgPool = PaintConverter.toPaint(sightVisual.getBrush());
            try {
                FontSpec font = new FontSpec(sightVisual.getFont().getFontName(), sightVisual.getFont().getSize(), Converters.normalizeFlags(sightVisual.getFont().getStyle()), 2);
                // Shifts the text left by 0.168 of the font size. For example, size 10 moves it
                // 1.68 units.
                initPosition.setX(initPosition.getX() - sightVisual.getFont().getSize() * 0.168f);
                this.canvas.drawString(sightVisual.getText(), font, imgPool, initPosition, stringFormat);
            }
            finally {
                // While the canvas records, the paint may still be used after this call, so its
                // disposal is deferred.
                if (!this.canvas.isActive()) {
                    imgPool.dispose();
                } else {
                    this.pendingDisposals.add(imgPool);
                }
            }
        }
        // Flag bit 2 outlines the text. The outline is drawn only with visible text, a brush that
        // would show, and a line width above 0.0001.
        if ((sightVisual.getFlags() & 2) == 2 && sightVisual.getText() != null && sightVisual.getStroke() != null && sightVisual.getStroke().getBrush() != null && (sightVisual.getStroke().getBrush().getKind() != 0 || DrawColor.notEquals(((SolidBrush)sightVisual.getStroke().getBrush()).getColor(), DrawColor.PRESET_COLOR_142)) && sightVisual.getLineWidth() > 0.0001f) {
            Path gDIPath = new Path();
            FontSpec font2 = new FontSpec(sightVisual.getFont().getFontName(), sightVisual.getFont().getSize(), Converters.normalizeFlags(sightVisual.getFont().getStyle()), 2);
            ShapeGroup group2 = new ShapeGroup();
            FloatDimension gDISize = sightVisual.getFont().createStyle(sightVisual.getText());
            SizeF gDISizeF = new SizeF(gDISize.getWidth(), gDISize.getHeight());
            LabeledQuad textPath = new LabeledQuad(sightVisual.getText(), new FloatRectangle(initPosition, gDISizeF), font2, stringFormat);
            group2.addShape(textPath);
            gDIPath.addFigure(group2);
            StrokeStyle pen2 = ModelMapper.toTextStyle(sightVisual.getStroke());
            this.canvas.drawPath(pen2, gDIPath);
        }
        this.restoreState(sightVisual);
    }

    @Override
    public final void visitSwitch(PathNode composite) {
        this.shapeRenderer.visitSwitch(composite);
    }

    @Override
    public final void visitStroke(GlyphGroup path) {
        // The shape renderer builds the path first. It is then filled and then stroked with that
        // path.
        this.shapeRenderer.visitStroke(path);
        if (path.getStyle() != null) {
            ScaledOperation imgPool2 = PaintConverter.toPaint(path.getStyle());
            try {
                this.canvas.fillPath(imgPool2, this.shapeRenderer.getCanvas());
            }
            finally {
                if (imgPool2 != null) {
                    if (!this.canvas.isActive()) {
                        imgPool2.dispose();
                    } else {
                        this.pendingDisposals.add(imgPool2);
                    }
                }
            }
        }
        if (path.getSize() != null) {
            StrokeStyle pen = ModelMapper.toTextStyle(path.getSize());
            this.canvas.drawPath(pen, this.shapeRenderer.getCanvas());
        }
        // Pops the state pushed by visitLine for the same shape.
        this.restoreState(path);
    }

    @Override
    public final void visitSkip(HyperlinkedShape shapeVisual) {
        this.saveState(shapeVisual);
    }

    // Converts a point from the canvas page unit and applies the canvas scale.
    private static Point3 toPageUnits(Point3 tdpoint, FrameFlags tdcanvas) {
        switch (tdcanvas.getSmoothing())
        {
            case 2:
            {
                tdpoint.setX((float)Units.pixelsAtDpi(tdpoint.getX(), FrameFlags.getDefaultDpi()));
                tdpoint.setY((float)Units.pixelsAtDpi(tdpoint.getY(), FrameFlags.getDefaultDpiScale()));
                break;
            }
            case 1:
            {
                // At 300 or more on both axes, a fixed 100 is used in place of the default values.
                if (FrameFlags.getDefaultDpi() >= 300.0f && FrameFlags.getDefaultDpiScale() >= 300.0f)
                {
                    tdpoint.setX((float)Units.pixelsAtDpi(tdpoint.getX(), 100.0));
                    tdpoint.setY((float)Units.pixelsAtDpi(tdpoint.getY(), 100.0));
                }
                else
                {
                    tdpoint.setX((float)Units.pixelsAtDpi(tdpoint.getX(), FrameFlags.getDefaultDpi()));
                    tdpoint.setY((float)Units.pixelsAtDpi(tdpoint.getY(), FrameFlags.getDefaultDpiScale()));
                }
                break;
            }
            case 4:
            {
                tdpoint.setX((float)Units.inchesToPoints(tdpoint.getX()));
                tdpoint.setY((float)Units.inchesToPoints(tdpoint.getY()));
                break;
            }
            case 5:
            {
                tdpoint.setX((float)Units.pixelsAtDpi(tdpoint.getX(), 300.0));
                tdpoint.setY((float)Units.pixelsAtDpi(tdpoint.getY(), 300.0));
                break;
            }
            case 6:
            {
                tdpoint.setX((float)Units.cmToPoints(tdpoint.getX()));
                tdpoint.setY((float)Units.cmToPoints(tdpoint.getY()));
                break;
            }
            case 0:
            case 3:
            {
                break;
            }
            default:
            {
                throw new InvalidOperationException("Unknown graphics unit.");
            }
        }
        return new Point3(tdpoint.getX() * tdcanvas.getLineWidth(), tdpoint.getY() * tdcanvas.getLineWidth());
    }

    private void restoreState(StyledShape style) {
        // Pops in the reverse of saveState's push order: transform first, then clip.
        if (ShapeUtils.hasEffects(style)) {
            this.canvas.setTransform((Area2)this.transformStack.pop());
        }
        if (ShapeUtils.hasOutline(style)) {
            this.canvas.setClip((Bounds)this.clipStack.pop());
        }
    }

    private void disposePending() {
        for (int i = 0; i < this.pendingDisposals.size(); ++i) {
            this.pendingDisposals.get(i).dispose();
        }
        this.pendingDisposals.clear();
    }

    private void saveState(StyledShape style) {
        if (ShapeUtils.hasOutline(style)) {
            Bounds tdstate = this.canvas.getClip();
            // Pushes a separate copy, so the later intersectClip cannot change the saved clip.
            Bounds pimgRect = new Bounds(tdstate.getScaleX(), tdstate.getShearY(), tdstate.getShearX(), tdstate.getScaleY(), tdstate.getTranslateX(), tdstate.getTranslateY());
            this.clipStack.push(pimgRect);
            Bounds currentArea = ModelMapper.toRasterModel(style.getOutline());
            this.canvas.intersectClip(currentArea, 0);
        }
        if (ShapeUtils.hasEffects(style)) {
            this.transformStack.push(this.canvas.getTransformValue() == null ? null : this.canvas.getTransformValue().copy());
            BufferedRenderer bv = new BufferedRenderer();
            style.getAction().accept(bv);
            // With no current transform, the shape's transform is set. Otherwise it is combined
            // with the current one.
            if (this.canvas.getTransformValue() == null) {
                this.canvas.setTransform(bv.getState());
            } else {
                this.canvas.getTransformValue().addArea(bv.getState());
            }
        }
    }

    private void drawPicture(PictureShape pictureVisual) {
        long idx = 0L;
        ByteBuffer2 ms = new ByteBuffer2(pictureVisual.getImageBytes());
        // Load offset 0 reads the picture bytes from the start.
        BaseImage canvasImg = BaseImage.loadAtOffset(ms, idx, new IsolatedGroup(this));
        try
        {
            Margins clipImgRect = pictureVisual.getActionInfo();
            LinkConnector pool = null;
            if (pictureVisual.getParentContext() != null)
            {
                pool = new LinkConnector();
                pool.connect(ModelMapper.toColorSpace(pictureVisual.getParentContext().getLowColor()), ModelMapper.toColorSpace(pictureVisual.getParentContext().getHighColor()));
            }
            FloatRectangle originalSize = FloatRectangle.fromRectangle(canvasImg.getCanvas());
            FloatRectangle targetRect = ModelMapper.toSegment(pictureVisual.createRenderer());
            // Three corners (top-left, top-right, bottom-left) give the destination parallelogram.
            Point3[] layoutRect = new Point3[3];
            layoutRect[0] = targetRect.getLocation();
            layoutRect[1] = new Point3(targetRect.getLeft() + targetRect.getWidth(), targetRect.getTop());
            layoutRect[2] = new Point3(targetRect.getLeft(), targetRect.getTop() + targetRect.getHeight());
            // A null or zero crop draws the whole image.
            FloatRectangle clipRect = !Margins.isNullOrZero(clipImgRect) ? ModelMapper.toSegment(clipImgRect.transform(ShapeFactory.createCanvasPath(originalSize))) : originalSize;
            this.canvas.drawImage(canvasImg, layoutRect, clipRect, 2, pool);
        }
        finally
        {
            // Closed now unless the canvas is recording. In that case disposePending closes it
            // later.
            if (!this.canvas.isActive())
            {
                canvasImg.close();
            }
            else
            {
                this.pendingDisposals.add(canvasImg);
            }
        }
    }

    /**
     * Draws the tree scaled to fit the given box and returns the smaller of the two axis factors.
     * For example, a box of 200x100 page units with tminSize 400x100 gives X 0.5 and Y 1.0, and
     * 0.5 is returned. The clip itself is scaled per axis.
     */
    public final float computeScale(Node2 tdrootNode, SizeF tminSize, FrameFlags tdcanvas_0, float tdleft, float tdtop, float tdwidth, float tdheight) {
        if (tdrootNode == null)
        {
            throw new ArgumentNullException("aps");
        }
        if (tdwidth <= 0.0f)
        {
            throw new ArgumentOutOfRangeException("width");
        }
        if (tdheight <= 0.0f)
        {
            throw new ArgumentOutOfRangeException("height");
        }
        if (tdcanvas_0.getClip() == null)
        {
            tdcanvas_0.setClip(new Bounds());
        }
        Bounds tdscanClip = tdcanvas_0.getClip();
        Point3 tdpoint0 = new Point3(tdscanClip.getTranslateX(), tdscanClip.getTranslateY());
        // These conversions use the caller's smoothing and line width, before they are replaced
        // below.
        Point3 tdTopLeft = toPageUnits(tdpoint0, tdcanvas_0);
        float[] psa = tdscanClip.toArray();
        Bounds tdarea = new Bounds(psa[0], psa[1], psa[2], psa[3], tdTopLeft.getX(), tdTopLeft.getY());
        Point3 tdpoint1 = new Point3(0.0f, 0.0f);
        tdpoint1 = toPageUnits(tdpoint1, tdcanvas_0);
        tdarea.translate(tdpoint1.getX(), tdpoint1.getY(), 0);
        Point3 tdpoint2 = new Point3(tdwidth, tdheight);
        tdpoint2 = toPageUnits(tdpoint2, tdcanvas_0);
        float tdscaleFactorX = tdpoint2.getX() / tminSize.getWidth();
        float tdscaleFactorY = tdpoint2.getY() / tminSize.getHeight();
        float tdscaleFactor = Maths.minFloat(tdscaleFactorX, tdscaleFactorY);
        tdarea.scale(tdscaleFactorX, tdscaleFactorY, 0);
        Bounds clipArea_disposable0 = tdcanvas_0.getClip();
        tdcanvas_0.setClip(tdarea);
        int interpolationModel_disposable1 = tdcanvas_0.getSmoothing();
        // Smoothing 3 and line width 1 make toPageUnits leave coordinates unchanged while the tree
        // draws.
        tdcanvas_0.setSmoothing(3);
        float lineWidth_disposable2 = tdcanvas_0.getLineWidth();
        tdcanvas_0.setLineWidth(1.0f);
        this.canvas = tdcanvas_0;
        if (tdcanvas_0.getClip() == null)
        {
            tdcanvas_0.setClip(new Bounds());
        }
        this.cache = new HashedEntryCache();
        try
        {
            // The resource cache starts and ends empty for each render.
            ResourceCache.reset();
            try
            {
                ResourceCache.getInstance().setEnabled(true);
                if (tdrootNode.isVisible())
                {
                    tdrootNode.accept(this);
                }
            }
            finally
            {
                if (tdcanvas_0.isActive())
                {
                    // The canvas is disposed before the deferred resources, so nothing is freed
                    // while it still uses them. Recording restarts afterwards.
                    tdcanvas_0.dispose3();
                    this.disposePending();
                    tdcanvas_0.beginRecording();
                }
                ResourceCache.reset();
            }
        }
        finally
        {
            this.cache.dispose();
        }
        // The caller's line width, smoothing and clip are restored only when drawing returns
        // normally.
        tdcanvas_0.setLineWidth(lineWidth_disposable2);
        tdcanvas_0.setSmoothing(interpolationModel_disposable1);
        tdcanvas_0.setClip(clipArea_disposable0);
        return tdscaleFactor;
    }

    static {
        stringFormat = new TabbedStringFormat();
    }
}
