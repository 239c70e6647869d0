/*
 * Converts a metafile into a tree of chart shapes, scaled to a requested size. The static render
 * entry point parses the bytes and picks a painter by metafile type. The painter then calls back
 * into the overridden emit, scope and path methods while it walks the records, and the renderer
 * reads pen, brush, fill mode and transforms from the painter's device state. The renderer keeps
 * one mutable insertion point, current, which scope calls push, pop or replace. Path records are
 * gathered into currentGroup between the calls that open and close a path, and only then styled
 * and attached.
 */
package wmf.records;

import app.arrays.dynamic.DynamicArray;
import app.chart.model.AngleCalculator;
import app.chart.model.GeodesicCircle;
import app.chart.model.Group;
import app.chart.model.GlyphGroup;
import app.chart.model.HyperlinkedShape;
import app.chart.model.PathNode;
import app.chart.model.PictureShape;
import app.chart.model.PolyPath;
import app.chart.model.TextBlock;
import app.collections2.ArrayStack;
import app.dex.util.access.TypeUtil;
import app.exceptions.InvalidOperationException;
import app.font.format.ShapeRegions;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;
import app.graphics.text.Brush;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.graphics.text.Stroke2;
import imaging.core.internal.drawing.graphics.common.types.Region;

/**
 * Receives drawing callbacks and turns each one into shape nodes attached under current. Path
 * calls are buffered instead when pathOpen is set.
 */
final class MetafileRenderer extends CodeEmitter
{
    /**
     * Painter that drives this renderer; its getState() supplies the pen, brush, fill mode and
     * transform for every shape built here.
     */
    private final AbstractPainter target;
    /**
     * Root handed back by render; its only direct child, made in the constructor, holds the
     * fit-to-size matrix.
     */
    private final HyperlinkedShape result;
    /**
     * Saved insertion points: beginScope pushes current, beginBlock pops it back.
     */
    private final ArrayStack stateStack;
    private HyperlinkedShape current;
    /**
     * Last text position, used by emitTextRecord to detect text drawn where the previous text left
     * off.
     */
    private PointF currentPoint;
    /**
     * Group collecting the figures of an open path; made by emitDup and handed off, then nulled,
     * by emitReturn, emitNop, emitCast or emitStore.
     */
    private GlyphGroup currentGroup;
    /**
     * Figure still being built; setFlag moves it into currentGroup, and ensurePath starts a new
     * one on demand.
     */
    private PathNode currentPath;
    /**
     * Set by emitDup and cleared by emitThrow; while true, line and curve calls append to
     * currentPath instead of emitting shapes.
     */
    private boolean pathOpen;

    private MetafileRenderer(final MetafileImage parser,AbstractPainter interpreter,FloatDimension scaleToDim)
    {
        stateStack = new ArrayStack();
        currentPoint = PointF.DEFAULT.duplicate();
        target = interpreter;
        result = new HyperlinkedShape();
        HyperlinkedShape elem = new HyperlinkedShape();
        result.addChild(elem);
        current = elem;
        FloatRectangle self = parser.getBounds();
        // Example: bounds 200 by 100 at (100, 50) and a target of 400 by 300 give scaleX 2 and
        // scaleY 3, and a translate by (-100, -50). A zero-width or zero-height bounds yields an
        // infinite or NaN float scale.
        float scaleX = scaleToDim.getWidth() / self.getWidth();

        float scaleY = scaleToDim.getHeight()/ self.getHeight();

        Matrix2 matrix = new Matrix2(scaleX,0,0,scaleY,0,0);

        current.setMatrix(matrix);

        // move the metafile bounds' origin to (0, 0)
        current.getMatrix().translate(
                -self.getX(),-self.getY()
                ,0);


    }


    /**
     * Gives the open path group the device transform in force now, but only if no matrix was set
     * earlier, so the first transform seen for a path wins.
     */
    private void applyDefaultTransform()
    {
        if(pathOpen&&currentGroup.getMatrix()==null)
        {
            currentGroup.setMatrix(target.getState().combinedTransform());
        }
    }

    /**
     * Parses the bytes, runs the whole metafile through the chosen painter with this renderer as
     * the receiver, and returns the finished tree once begin returns.
     */
    public static HyperlinkedShape render(byte[] source,FloatDimension scaleToDim,MetafileMarker callback)
    {

        MetafileImage parser = new MetafileImage(source);

        AbstractPainter painter;
        int type = parser.getMetafileType();
        // types 1 and 2 are played as records, types 3 to 5 are interpreted
        if(type==1||type==2)
        {
            painter = new RecordPlayer();
        }
        else if(type==3||type==4||type==5)
        {
            painter = new OpInterpreter();
        }
        else
        {
            // Any type other than 1 to 5 is rejected before a renderer is built.
            throw new InvalidOperationException("Unknown metafile type.");
        }

        MetafileRenderer renderer = new MetafileRenderer(parser
                ,painter,scaleToDim);
        painter.begin(parser,renderer,callback);
        return renderer.result;
    }

    /**
     * Chooses pen and brush from the device state by the two flags and paints the group; for text,
     * a present brush is swapped for a solid brush in the effective text color, while no brush
     * stays no brush.
     */
    private void addStyledGroup(GlyphGroup group,boolean includeStroke
            ,boolean includeBrush,boolean text)
    {
        DeviceContext state = target.getState();
        Stroke2 pen = includeStroke?state.stroke():null;
        Brush brush = includeBrush?state.brush():null;
        if(text&&brush!=null)
        {
            brush = new SolidBrush(state.effectiveTextColor());
        }
        applyPaint(group,pen,brush);
    }

    /**
     * Bakes the group's own matrix into its geometry and clears it, so the group is placed
     * untransformed under current.
     */
    private void addGroup(GlyphGroup group)
    {
        if(group.getMatrix()!=null)
        {
            group.applyMatrix(group.getMatrix());
            group.setMatrix(null);
        }
        current.addChild(group);
    }

    /**
     * Styles the group and attaches it with the combined device transform. When both pen and brush
     * are null the group is dropped and never added to the tree.
     */
    private void applyPaint(GlyphGroup group,Stroke2 pen,Brush brush)
    {
        if(pen==null&&brush==null)
        {
            return;
        }
        group.setSize(pen);
        group.setStyle(brush);
        DeviceContext state = target.getState();
        // The fill mode is stored as the numeric code from AbstractPainter so the group keeps the
        // winding rule active when it was drawn.
        group.setLevel(AbstractPainter.toFillModeCode(state.getFillMode()));
        group.setMatrix(state.combinedTransform());
        current.addChild(group);
    }

    /**
     * When the device state has an image warp and the current container has no group or an empty
     * one, the warp region is turned into a shape and added through addGroup.
     */
    private void flushState()
    {
        DeviceContext state = target.getState();
        if(state.hasImageWarp())
        {
            GlyphGroup group = current.getGroup();
            if(group==null||group.getChildCount()==0)
            {
                addGroup(ShapeRegions.toShapeBuilder(new Region(state.imageWarp().getPathData())));
            }
        }
    }

    private void ensurePath()
    {
        if(currentPath==null)
        {
            currentPath = new PathNode();
        }
    }

    /**
     * Builds a text block plus a background rectangle for one string at a point, and when the
     * alignment flag asks for it, moves the painter's position past the text.
     */
    private void emitTextRecord(PointF text,String metrics)
    {
        // the lowest text flag bit makes the text follow and advance the current position
        boolean movePoint = (target.getState().getTextAlign()&1)!=0;
        // Text arriving at exactly the remembered position is redrawn at the painter's origin
        // instead.
        if(movePoint&&PointF.isSameLocation(text,currentPoint))
        {
            target.getOrigin().copyTo(text);
        }
        text.copyTo(currentPoint);
        DeviceContext device = target.getState();
        FloatDimension metricsRect = device.measureText(metrics);
        TextBlock text2 = new TextBlock(device.textFont(),
                device.effectiveTextColor(),
                DrawColor.PRESET_COLOR_142, text,
                metrics,metricsRect,device.getCharExtra());
        // One-element array so textTransform can report an adjusted anchor back through offset[0],
        // which applyMetrics then uses.
        PointF[] offset = (PointF[]) DynamicArray.getRawArray(DynamicArray.createArray(
                TypeUtil.typeOf(PointF.class),1));
        text.copyTo(offset[0]);

        text2.setTransform(device.textTransform(offset,metricsRect,text2.getFont()));
        text2.applyMetrics(offset[0]);
        // Background rectangle sized from the text metrics and bounds, filled with the text color,
        // moved up by the font ascent from the text outline, and added before the text so it sits
        // beneath it.
        GlyphGroup group = GlyphGroup.ofRect(new FloatRectangle(text2.getMetrics(),text2.getBounds3()));
        group.setStyle(new SolidBrush(device.effectiveTextColor()));
        group.setMatrix(text2.getOutline().copy());
        group.getMatrix().translate(0,-text2.getFont().getAscent(),0);
        current.addChild(group);
        current.addChild(text2);

        if(movePoint)
        {
            // Advances the painter's position by the measured width along the same baseline.
            target.transformPoint(new PointF(text.getX()+metricsRect.getWidth(),text.getY()));
        }
    }

    /**
     * Finishes the figure in progress: records whether it is closed and moves it into
     * currentGroup. Does nothing when no figure is open.
     */
    @Override
    public final void setFlag(boolean value)
    {
        if(currentPath==null)
        {
            return;
        }
        currentPath.setClosed(value);
        currentGroup.addChild(currentPath);
        currentPath = null;
    }

    /**
     * Attaches the path group as is, keeping any matrix applyDefaultTransform set, unlike
     * emitStore which bakes it.
     */
    private void releaseGroup()
    {
        current.addChild(currentGroup);
        currentGroup = null;
    }

    private void addPaintedGroup(GlyphGroup group,boolean includeStroke
            ,boolean includeBrush)
    {
        addStyledGroup(group,includeStroke
                ,includeBrush,false);

    }

    /**
     * Arc through bounds from start to end using mode 1, followed by a line segment to the arc's
     * start point, then stroked and filled.
     */
    @Override
    final void emitAssign(FloatRectangle bounds, PointF start, PointF end)
    {
        GlyphGroup group = new GlyphGroup();
        PathNode node = new PathNode();
        group.addChild(node);
        AngleCalculator builder = new AngleCalculator();
        GeodesicCircle geodesic = builder.angleBetweenWithMode(bounds,
                start,end,1);
        node.appendPath(geodesic);
        PolyPath path = new PolyPath();
        path.getPoints().add(geodesic.getStartPoint());
        node.addChild(path);
        addPaintedGroup(group,true,true);
    }

    @Override
    final void beginBlock()
    {
        // Any pending warp region is flushed into the scope being left before the saved insertion
        // point is restored.
        flushState();
        current = (HyperlinkedShape) stateStack.pop();
    }

    @Override
    final void visitLabel(FloatRectangle bounds)
    {
        // Starts a fresh sibling container first, so the new warp rectangle only affects shapes
        // added afterwards.
        endScope();
        DeviceContext state = target.getState();
        state.imageWarp().setRect(bounds);
    }

    @Override
    final void endBlock()
    {
        // Applies the header size as the painter transform and window size.
        FloatDimension size = target.getHeader().getSize();
        target.applyTransform(size);
        target.getState().setWindowSize(size);
    }

    @Override
    final void emitArgs(PointF[] points)
    {
        if (points.length > 0)
        {
            // Curves join the open figure without closing it, so following segments continue the
            // same figure.
            if(pathOpen)
            {
                ensurePath();
                this.currentPath.addCurves(points);
            }
            else
            {
                GlyphGroup group = new GlyphGroup();
                group.addChild(PathNode.ofOpenPoints(points));
                addPaintedGroup(group, true, false);
            }
        }
    }

    /**
     * Each entry of the tile table becomes one rectangle path; the pen and brush come from the
     * caller, not the device state.
     */
    @Override
    final void emitCall(TileTableReader list,Stroke2 pen
            ,Brush brush)
    {
        GlyphGroup image = new GlyphGroup();

        for (int i = 0; i < list.getEntries().size(); i++)
        {
            PathNode path = PathNode.ofRectPath(
                    list.getEntries().get(i));
            image.addChild(path);
        }

        applyPaint(image,pen,brush);
    }


    /**
     * Strokes and fills the open path group with the current pen and brush. If neither is set, or
     * there is no group, nothing happens and the group stays pending.
     */
    @Override
    final void emitReturn()
    {
        Brush brush = target.getState().brush();
        Stroke2 pen = target.getState().stroke();
        if(currentGroup==null||(brush==null&&pen==null))
        {
            return;
        }
        setFlag(false);
        currentGroup.setStyle(brush);
        currentGroup.setSize(pen);
        releaseGroup();
    }

    /**
     * Builds a rounded rectangle clockwise: top edge, top-right arc, right edge, bottom-right arc,
     * bottom edge, bottom-left arc, left edge, top-left arc. rectangleSize is the full corner box,
     * so radii are half of it. Example: bounds (0,0)-(100,50) with size 20 by 10 give radii 10 and
     * 5, a top edge from (10,0) to (90,0), and the first arc in box (80,0,20,10) from (90,0) to
     * (100,5).
     */
    @Override
    final void emitRoundRect(FloatRectangle bounds,FloatDimension rectangleSize)
    {
        GlyphGroup group = new GlyphGroup();
        PathNode path = new PathNode();
        group.addChild(path);
        FloatDimension scale = new FloatDimension(rectangleSize.getWidth()/2,rectangleSize.getHeight()
                /2);
        PolyPath line = new PolyPath();
        line.getPoints().add(new PointF(bounds.getMinX()+scale.getWidth(),bounds.getMinY()));
        line.getPoints().add(new PointF(bounds.getMaxX()-scale.getWidth(),
                bounds.getMinY()));
        path.addChild(line);
        AngleCalculator builder = new AngleCalculator();
        GeodesicCircle arc = builder.angleBetween(new FloatRectangle(bounds.getMaxX()- rectangleSize.getWidth(),
                bounds.getMinY(), rectangleSize.getWidth(), rectangleSize.getHeight()),
                new PointF(bounds.getMaxX()-scale.getWidth(), bounds.getMinY()),
                new PointF(bounds.getMaxX(), bounds.getMinY()+scale.getHeight()));
        path.appendPath(arc);
        line = new PolyPath();
        line.getPoints().add(new PointF(bounds.getMaxX(),bounds.getMaxY()-scale.getHeight()));
        path.addChild(line);
        arc = builder.angleBetween(new FloatRectangle(bounds.getMaxX() - rectangleSize.getWidth(),
                bounds.getMaxY()-rectangleSize.getHeight(), rectangleSize.getWidth(), rectangleSize.getHeight()),
                new PointF(bounds.getMaxX(),bounds.getMaxY()-scale.getHeight()),
                new PointF(bounds.getMaxX()-scale.getWidth(), bounds.getMaxY()));
        path.appendPath(arc);
        line = new PolyPath();
        line.getPoints().add(new PointF(bounds.getMinX()+scale.getWidth(),bounds.getMaxY()));
        path.addChild(line);
        arc = builder.angleBetween(new FloatRectangle(bounds.getMinX(),
                bounds.getMaxY()-rectangleSize.getHeight(), rectangleSize.getWidth(), rectangleSize.getHeight()),
                new PointF(bounds.getMinX()+scale.getWidth(), bounds.getMaxY()),
                new PointF(bounds.getMinX(), bounds.getMaxY()-scale.getHeight()));
        path.appendPath(arc);
        line = new PolyPath();
        line.getPoints().add(new PointF(bounds.getMinX(),bounds.getMinY()+scale.getHeight()));
        path.addChild(line);
        arc = builder.angleBetween(new FloatRectangle(bounds.getMinX(),
                bounds.getMinY(), rectangleSize.getWidth(), rectangleSize.getHeight()),
                new PointF(bounds.getMinX(),bounds.getMinY()+scale.getHeight()),
                new PointF(bounds.getMinX()+scale.getWidth(), bounds.getMinY()));
        path.appendPath(arc);

        addPaintedGroup(group,true,true);
    }

    /**
     * Places an embedded picture at the bounds, with the record's own transform appended to the
     * combined device transform.
     */
    @Override
    final void emitData(FloatRectangle bounds,Matrix2 transform,byte[] content)
    {
        HyperlinkedShape element = new HyperlinkedShape();
        PointF location = new PointF(bounds.getMinX(),
                bounds.getMinY());
        FloatDimension size = new FloatDimension(bounds.getWidth(), bounds.getHeight());
        PictureShape combineShape = new PictureShape(location,size,content);
        element.addChild(combineShape);
        element.setMatrix(target.getState().combinedTransform());
        element.getMatrix().append(transform,0);
        current.addChild(element);
    }
    /**
     * Draws a zero-length segment at the given point, stroked with a pen made from the color and
     * no fill.
     */
    @Override
    final void emitField(PointF color,DrawColor pen)
    {
        GlyphGroup path = GlyphGroup.ofPoints(color,
                color);
        path.setSize(new Stroke2(pen));
        applyPaint(path,new Stroke2(pen),null);
    }

    /**
     * Rectangle with both pen and brush.
     */
    @Override
    final void emitEnd(FloatRectangle bounds)
    {
        addPaintedGroup(GlyphGroup.ofRect(bounds),true,true);
    }

    /**
     * Called by the painter when the device transform changes, so an open path picks up the
     * transform current at that time.
     */
    @Override
    final void flush()
    {
        applyDefaultTransform();
    }

    /**
     * Shape of a GeodesicCircle built from the rectangle, stroked and filled.
     */
    @Override
    final void emitLoad(FloatRectangle value)
    {
        GlyphGroup path = new GlyphGroup();
        PathNode node = new PathNode();
        path.addChild(node);
        node.appendPath(new GeodesicCircle(value));
        addPaintedGroup(path,true,true);
    }

    /**
     * Closes the open figure and attaches the path group through addGroup, baking its matrix into
     * the geometry and applying no pen or brush.
     */
    @Override
    final void emitStore()
    {
        if(currentGroup==null)
        {
            return;
        }
        setFlag(true);
        addGroup(currentGroup);
        currentGroup = null;
    }

    /**
     * Opens a nested container under current and saves the outer one for beginBlock.
     */
    @Override
    final void beginScope()
    {
        stateStack.push(current);
        HyperlinkedShape element = new HyperlinkedShape();
        current.addChild(element);
        current = element;
    }

    /**
     * Like visitLabel, but narrows the existing warp by intersecting it with the rectangle.
     */
    @Override
    final void visitMark(FloatRectangle bounds)
    {
        endScope();
        DeviceContext state = target.getState();
        state.imageWarp().intersectRect(bounds);
    }

    /**
     * Each point list becomes its own closed figure when a path is open; otherwise all lists form
     * one stroked and filled group.
     */
    @Override
    final void emitTable(PointF[][] groups)
    {
        if(groups.length> 0)
        {
            if(pathOpen)
            {
                for (PointF[] widths : groups)
                {
                    ensurePath();
                    this.currentPath.addPolyline(widths);
                    setFlag(true);
                }
            }
            else
            {
                GlyphGroup group = RecordReader.toPaths(groups,true);
                addPaintedGroup(group,true,true);
            }

        }
    }


    /**
     * Rectangle filled with the text color and no outline.
     */
    @Override
    final void emitPop(FloatRectangle data)
    {
        addStyledGroup(GlyphGroup.ofRect(data),false
                ,true,true);
    }

    /**
     * Starts path capture; any earlier currentGroup that was not handed off is replaced.
     */
    @Override
    final void emitDup()
    {
        pathOpen = true;
        currentGroup = new GlyphGroup();
    }

    /**
     * Closes the figure in progress, leaving the path open for more figures.
     */
    @Override
    final void emitBreak()
    {
        setFlag(true);
    }

    @Override
    final void emitNamed(PointF destination,String text)
    {
        emitTextRecord(destination,text);
    }

    /**
     * Replaces current with an empty sibling that inherits its matrix. Shapes already added stay
     * in the old container; when current has no parent the new container is attached nowhere.
     */
    @Override
    final void endScope()
    {
        flushState();
        HyperlinkedShape element = new HyperlinkedShape();
        Group parent = (Group)current.getParent();
        element.setMatrix(current.getMatrix());
        if(parent!=null)
        {
            parent.addChild(element);
        }
        current = element;
    }

    /**
     * A single closed polygon, either as one closed figure of the open path or as a stroked and
     * filled group.
     */
    @Override
    final void emitList(PointF[] widths)
    {
        if(widths.length> 0)
        {
            if(pathOpen)
            {
                ensurePath();
                this.currentPath.addPolyline(widths);
                setFlag(true);
            }
            else
            {
                GlyphGroup group = RecordReader.toPath(widths,true);
                addPaintedGroup(group,true,true);
            }

        }
    }

    /**
     * Open polylines, each finished as its own unclosed figure; outside a path they are stroked
     * only. A null array is ignored.
     */
    @Override
    final void emitMatrix(PointF[][] groups)
    {
        if(groups!=null)
        {
            if(pathOpen)
            {
                for (PointF[] widths : groups) {
                    ensurePath();
                    this.currentPath.addPolyline(widths);
                    setFlag(false);
                }
            }
            else
            {
                GlyphGroup group = RecordReader.toPaths(groups,false);
                addPaintedGroup(group,true,false);
            }
        }
    }

    /**
     * Straight line from the painter's origin to the given point; it only reads the origin.
     */
    @Override
    final void emitSingle(PointF bottomRight)
    {
        if(pathOpen)
        {
            ensurePath();
            PointF[] path = (PointF[]) DynamicArray.getRawArray(DynamicArray.createArray(
                    TypeUtil.typeOf(PointF.class),2));
            target.getOrigin().copyTo(path[0]);
            bottomRight.copyTo(path[1]);
            this.currentPath.addPolyline(path);
        }
        else
        {
            addPaintedGroup(GlyphGroup.ofPoints(
                    target.getOrigin(),bottomRight),true,false);
        }
    }

    /**
     * Rectangle filled with the brush and no outline.
     */
    @Override
    final void emitStart(FloatRectangle rect)
    {
        addPaintedGroup(GlyphGroup.ofRect(rect),false,true);
    }

    /**
     * Strokes the open path group with the current pen and no fill; with no pen or group, it does
     * nothing.
     */
    @Override
    final void emitNop()
    {
        Stroke2 pen = target.getState().stroke();
        if(currentGroup==null||pen==null)
        {
            return;
        }
        setFlag(false);
        currentGroup.setSize(pen);
        releaseGroup();
    }


    /**
     * Like emitAssign, but the closing part runs from the point returned by buildSegments to the
     * arc's start point.
     */
    @Override
    final void emitCompare(FloatRectangle bounds, PointF start, PointF end)
    {
        GlyphGroup group = new GlyphGroup();
        PathNode node = new PathNode();
        group.addChild(node);
        AngleCalculator builder = new AngleCalculator();
        GeodesicCircle geodesic = builder.angleBetweenWithMode(bounds,
                start,end,1);
        node.appendPath(geodesic);
        PolyPath path = new PolyPath();
        path.getPoints().add(geodesic.buildSegments());
        path.getPoints().add(geodesic.getStartPoint());
        node.addChild(path);
        addPaintedGroup(group,true,true);
    }

    @Override
    final void emitLabeled(PointF destination, String text)
    {
        emitTextRecord(destination,text);
    }

    /**
     * Ends path capture: the last figure is finished unclosed and the group gets the transform if
     * it has none. The group stays in currentGroup for a later stroke, fill or store call.
     */
    @Override
    final void emitThrow()
    {
        setFlag(false);
        applyDefaultTransform();
        pathOpen = false;

    }

    /**
     * An open polyline. Within a path it stays in currentPath unclosed, so later segments extend
     * the same figure.
     */
    @Override
    final void emitSequence(PointF[] widths)
    {
        if(widths.length> 0)
        {
            if(pathOpen)
            {
                ensurePath();
                this.currentPath.addPolyline(widths);
            }
            else
            {
                GlyphGroup group = RecordReader.toPath(widths,false);
                addPaintedGroup(group,true,false);
            }

        }
    }

    /**
     * Arc only, with no closing segment, stroked and not filled.
     */
    @Override
    final void emitUpdate(FloatRectangle bounds, PointF start, PointF end)
    {
        GlyphGroup group = new GlyphGroup();
        PathNode node = new PathNode();
        group.addChild(node);
        AngleCalculator builder = new AngleCalculator();
        GeodesicCircle geodesic = builder.angleBetween(bounds,start,end);
        node.appendPath(geodesic);
        addPaintedGroup(group,true,false);
    }

    /**
     * Same as emitData without an extra record transform.
     */
    @Override
    final void emitBytes(FloatRectangle source,byte[] destination)
    {
        HyperlinkedShape element = new HyperlinkedShape();
        PointF location = new PointF(source.getMinX(),
                source.getMinY());
        FloatDimension size = new FloatDimension(source.getWidth(), source.getHeight());
        PictureShape combineShape = new PictureShape(location,size,destination);
        element.addChild(combineShape);
        element.setMatrix(target.getState().combinedTransform());
        current.addChild(element);
    }

    /**
     * Closes the figure and fills the open path group with the current brush, with no pen; with no
     * brush or group, it does nothing.
     */
    @Override
    final void emitCast()
    {
        Brush brush = target.getState().brush();
        if(currentGroup==null||brush==null)
        {
            return;
        }
        setFlag(true);
        currentGroup.setStyle(brush);
        releaseGroup();
    }
    /**
     * Updates the open path group's fill mode to the current device setting; outside a path it is
     * ignored.
     */
    @Override
    final void emitSwap()
    {
        if(pathOpen)
        {
            DeviceContext state = target.getState();
            currentGroup.setLevel(AbstractPainter.toFillModeCode(state.getFillMode()));
        }
    }
}
