/*
 * Converts drawing calls into a tree of chart shapes. Each call builds a path, arc, picture or
 * text node and attaches it under the current active group, which starts as a child of the base
 * group returned by getBaseGroup. Outside a batch, each shape gets its own group, which carries
 * the path builder's current matrix and the stroke or brush the subclass returns from the abstract
 * getters. Between beginBatch and endBatch, geometry instead accumulates in a pending path, which
 * is transformed in place and moved into a pending operation; one of the commit methods then
 * styles that operation and attaches it. pushGroup opens sibling groups that share the active
 * group's transform.
 */
package app.jpeg.convert;

import lib.common.geometry.IntRectangle;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.Point3;
import lib.common.geometry.SizeF;
import app.graphics.geometry.PointF;
import app.net.log.Log2;
import app.chart.model.CubicCurve;
import app.chart.model.GeodesicCircle;
import app.chart.model.GlyphGroup;
import app.chart.model.Group;
import app.chart.model.HyperlinkedShape;
import app.chart.model.Node2;
import app.chart.model.PathNode;
import app.chart.model.PictureShape;
import app.chart.model.TextBlock;
import app.session.Session;
import app.graphics.text.DrawColor;
import app.graphics.text.Brush;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.graphics.text.Stroke2;
import app.graphics.text.TextFont;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;

public abstract class BaseMapOverlay {
    /**
     * True from beginBatch until endBatch or reset; while set, the add methods extend pendingGroup
     * instead of dispatching shapes at once.
     */
    protected boolean batching;
    /**
     * Source of the current matrix, winding rule, arc direction and clip path; it is dereferenced
     * on every dispatch and commit, so it must be non-null before any shape is added.
     */
    protected PathBuilder pathBuilder;
    /**
     * Collects the finished paths of the current batch; created by beginBatch, moved into
     * activeGroup and cleared by applyAndSubmitPending, dropped by reset.
     */
    protected GlyphGroup pendingOperation;
    /**
     * Path still being extended in a batch; created lazily by ensurePendingGroup and moved into
     * pendingOperation by closePendingGroup or flushPendingGroup.
     */
    protected PathNode pendingGroup;
    private Session owner;
    /**
     * Group that receives new shapes; pushGroup replaces it with a fresh sibling.
     */
    protected HyperlinkedShape activeGroup;
    /**
     * Root returned by getBaseGroup; its children are the first active group and the siblings
     * pushGroup adds next to it.
     */
    protected HyperlinkedShape baseGroup;

    protected BaseMapOverlay (Session originSession) {
        this.owner = originSession;
        // The first active group is wrapped by the session and made a child of the base group, so
        // pushGroup finds a parent for it.
        this.activeGroup = originSession.wrap(new HyperlinkedShape());
        this.baseGroup = new HyperlinkedShape();
        this.baseGroup.addChild(this.activeGroup);
    }

    /**
     * Builds a shape covering the text block's outline and fills it with the colour; addLabel uses
     * it as a background for the text.
     */
    public static GlyphGroup createOperation(TextBlock textBlock, DrawColor fillColor ) {
        GlyphGroup result = GlyphGroup.ofRect(textBlock.buildShape());
        result.setStyle(new SolidBrush(fillColor));
        return result;
    }

    /**
     * Uses getFilter for the size and getBrush for the style, unlike submitOverlay, which
     * sets only getStroke.
     */
    private void submitChildGroup(PathNode path ) {
        // Every caller is a filled marker, arc or pie, and none of them checks batching, so these
        // shapes are dispatched at once even inside a batch.
        GlyphGroup result = new GlyphGroup();
        result.setSize(getFilter());
        result.setStyle(getBrush());
        result.addChild(path);
        dispatch(result);
    }

    /**
     * Ends the pending path as a closed shape wrapped in its own group, so each polygon keeps the
     * winding rule current when it closes; closePendingGroup instead adds the bare path. Does
     * nothing when no path is pending.
     */
    private void flushPendingGroup(boolean finalize ) {
        PathNode path = this.pendingGroup;
        if (path == null) {
            return;
        }
        path.setClosed(true);
        // The matrix is applied to the coordinates here because pendingOperation is attached
        // without a transform of its own; an empty matrix is skipped.
        Matrix2 transform = this.pathBuilder.copyPath();
        if (!transform.isEmpty()) {
            this.pendingGroup.applyMatrix(this.pathBuilder.copyPath());
        }
        GlyphGroup result = new GlyphGroup();
        result.setLevel(this.pathBuilder.getWindingRule());
        result.addChild(this.pendingGroup);
        this.pendingOperation.addChild(result);
        this.pendingGroup = null;
    }

    /**
     * Stroked and filled; addCircleOverlay is its only caller.
     */
    private void submitOperation(GlyphGroup group ) {
        group.setSize(getStroke());
        group.setStyle(getBrush());
        dispatch(group);
    }

    public final void finishGroup() {
        // Ends the current batched path as an open path; the next batched call starts a new one.
        closePendingGroup(false);
    }

    protected final void ensurePendingGroup() {
        // Consecutive batched calls extend this same path until something closes or flushes it.
        if (this.pendingGroup == null) {
            this.pendingGroup = new PathNode();
        }
    }

    protected final void dispatch(GlyphGroup group ) {
        // The group takes the matrix copyPath returns at this moment, while the path coordinates
        // stay untransformed.
        group.setTransform(this.pathBuilder.copyPath());
        this.activeGroup.addChild(group);
    }

    public final void beginBatch() {
        this.batching = true;
        // Any operation left from an earlier batch that was never committed is replaced without
        // being attached.
        this.pendingOperation = new GlyphGroup();
        this.pendingGroup = null;
    }

    /**
     * Returns with the batch still pending when there is no operation or getStroke gives null, so
     * a later commit can still submit it.
     */
    public final void commitPending() {
        // Stroke only: the last path is left open and no brush or winding rule is set, whereas
        // flushToActive fills and commitCurrent does both.
        Stroke2 bounds = getStroke();
        if (this.pendingOperation == null || bounds == null) {
            return;
        }
        closePendingGroup(false);
        this.pendingOperation.setSize(bounds);
        applyAndSubmitPending();
    }

    public final PathBuilder getMapView() {
        return this.pathBuilder;
    }

    public final void storeFromStream(FloatRectangle bounds, BaseRasterImage image) {
        AsyncStream stream = BitmapRenderer.render(image);
        try {
            // Rewinds to the start because readStreamBytes reads from the current position;
            // dispose runs even when the read throws.
            stream.setPosition(0L);
            readStreamBytes(bounds, stream);
        } finally {
            stream.dispose();
        }
    }

    public final void endBatch() {
        // The pending operation is not attached here; a commit call is still needed to add it to
        // the tree.
        closePendingGroup(false);
        this.batching = false;
    }

    public final void saveImageData(FloatRectangle bounds, byte[] imageData ) {
        // The picture sits at the rectangle's corner with its size converted to integers; like
        // dispatch, the wrapping group carries the current matrix, and batching does not apply.
        PictureShape picture = new PictureShape(Converters.toPointF(bounds.getLocation()), Converters.toIntSize(bounds.getSize()), imageData);
        HyperlinkedShape group = new HyperlinkedShape();
        group.setTransform(this.pathBuilder.copyPath());
        group.addChild(picture);
        this.activeGroup.addChild(group);
    }

    public final void addToActive(HyperlinkedShape shape ) {
        // The shape is added as given, with no matrix or style applied.
        this.activeGroup.addChild(shape);
    }

    /**
     * Colour used to fill the text in addTextLabel.
     */
    public abstract DrawColor getStyle();

    protected final void submitOverlay(PathNode path ) {
        GlyphGroup result = new GlyphGroup();
        // Stroke only, with no brush, so open lines and arcs are not filled.
        result.setSize(getStroke());
        result.addChild(path);
        dispatch(result);
    }

    /**
     * Builds a GeodesicCircle arc over baseRect whose start and sweep angles come from ArcMeasure
     * for the two points and the builder's arc direction; equal points use the full shape without
     * angles. The result is open and stroked; addBoundedLine closes and fills the same arc, and
     * addBoundedPoint turns it into a pie.
     */
    public final void addPolylineOverlay(IntRectangle baseRect, Point2 startPoint, Point2 endPoint ) {
        PathNode curve = new PathNode();
        if (Point2.notEqual(startPoint, endPoint)) {
            float startAngle = 0.0F;
            float sweepAngle = 0.0F;
            FloatRectangle ellipseRect = FloatRectangle.fromRectangle(baseRect);
            Point3 start = Point2.toPoint3(startPoint);
            Point3 end = Point2.toPoint3(endPoint);
            float[] startArr = new float[1];
            startArr[0] = startAngle;
            float[] sweepArr = new float[1];
            sweepArr[0] = sweepAngle;
            // measureArc writes the start and sweep angles into the arrays
            ArcMeasure.measureArc(ellipseRect, start, end, this.pathBuilder.getArcDirection(), startArr, sweepArr);
            startAngle = startArr[0];
            sweepAngle = sweepArr[0];
            GeodesicCircle geodesic = new GeodesicCircle(app.graphics.geometry.FloatRectangle.fromRect(Converters.toIntRect(baseRect)), startAngle, sweepAngle);
            curve.appendPath(geodesic);
        } else {
            GeodesicCircle geodesic = new GeodesicCircle(app.graphics.geometry.FloatRectangle.fromRect(Converters.toIntRect(baseRect)));
            curve.appendPath(geodesic);
        }
        submitOverlay(curve);
    }

    public final void addPoint(FloatRectangle baseRect ) {
        PathNode curve = new PathNode();
        // Full shape over the rectangle, filled through submitChildGroup even while batching.
        GeodesicCircle geodesic = new GeodesicCircle(Converters.toFloatRect(baseRect));
        curve.appendPath(geodesic);
        submitChildGroup(curve);
    }

    public final void updateView(Point3 offset ) {
        // Only shapes added afterwards see the new position.
        this.pathBuilder.setPosition(offset);
    }

    public final void flushToActive() {
        // Fill only: closes the last path and sets the brush and current winding rule, with no
        // stroke. Returns with the batch still pending when there is no operation or getBrush
        // gives null.
        Brush measure = getBrush();
        if (this.pendingOperation == null || measure == null) {
            return;
        }
        closePendingGroup(true);
        this.pendingOperation.setStyle(measure);
        this.pendingOperation.setLevel(this.pathBuilder.getWindingRule());
        applyAndSubmitPending();
    }

    /**
     * Font used by addTextLabel.
     */
    public abstract TextFont getTextFont();

    public final void commitCurrent() {
        // Stroke and fill together. Unlike the other commits it goes on when getStroke or getBrush
        // returns null, storing the null, which applyAndSubmitPending then skips when scaling.
        Stroke2 bounds = getStroke();
        Brush measure = getBrush();
        if (this.pendingOperation == null) {
            return;
        }
        closePendingGroup(true);
        this.pendingOperation.setSize(bounds);
        this.pendingOperation.setStyle(measure);
        this.pendingOperation.setLevel(this.pathBuilder.getWindingRule());
        applyAndSubmitPending();
    }

    /**
     * The text block is built with no rotation and given the caller's matrix rather than the path
     * builder's, and it goes straight into activeGroup whether or not a batch is open.
     */
    public final void addLabel(String text, TextFont textFont, Stroke2 font, Brush bounds, DrawColor fillColor, FloatRectangle position, Matrix2 callback ) {
        float angle = 0.0F;
        TextBlock textBlock = new TextBlock(textFont, bounds, font, Converters.toPointF(position.getLocation()), text, Converters.toIntSize(position.getSize()), angle);
        textBlock.setTransform(callback);
        // A background is added only for a non-null colour other than NO_FILL; it is added before
        // the text block, so it precedes the text among the group's children.
        if (fillColor != null && DrawColor.notEquals(fillColor, DrawColor.NO_FILL)) {
            GlyphGroup op = createOperation(textBlock, fillColor);
            this.activeGroup.addChild(op);
        }
        this.activeGroup.addChild(textBlock);
    }

    public final void addPoints(Point3[] points ) {
        PathNode path = new PathNode();
        // In a batch the points extend the pending path as curves and nothing is dispatched yet.
        if (this.batching) {
            ensurePendingGroup();
            PathNode pathNode = this.pendingGroup;
            PointF[] contours = Converters.fromPointArray(points);
            pathNode.addCurves(contours);
            return;
        }
        PointF[] contours2 = Converters.fromPointArray(points);
        path.addCurves(contours2);
        submitOverlay(path);
    }

    public final void addTextLabel(String text, FloatRectangle bounds, Matrix2 callback ) {
        // The text is outlined with a transparent stroke and filled in getStyle's colour;
        // TRANSPARENT is also passed as the background colour.
        DrawColor transparent = DrawColor.TRANSPARENT;
        Stroke2 stroke = new Stroke2(transparent);
        DrawColor drawColor = getStyle();
        SolidBrush fill = new SolidBrush(drawColor);
        addLabel(text, getTextFont(), stroke, fill, transparent, bounds, callback);
    }

    /**
     * Rounded rectangle: cornerSize is the box holding each corner's quarter arc, and an empty
     * cornerSize gives a plain rectangle. It is stroked and filled and ignores batching.
     */
    public final void addCircleOverlay(FloatRectangle bounds, SizeF cornerSize ) {
        FloatRectangle innerBounds = new FloatRectangle(bounds.getLocation(), cornerSize);
        GlyphGroup rectGroup = new GlyphGroup();
        if (cornerSize.isEmpty()) {
            PathNode path = PathNode.ofRectPath(Converters.toFloatRect(bounds));
            rectGroup.addChild(path);
        } else {
            PathNode outline = new PathNode();
            // The corner box is moved in place, so the order matters: top-left, top-right,
            // bottom-right, then bottom-left, with start angles 180, 270, 0 and 90 and a 90-degree
            // sweep each. Example: bounds at 0,0 sized 100 by 50 with 10 by 10 corners place the
            // box at 0,0, then 90,0, then 90,40, then 0,40.
            GeodesicCircle topLeft = new GeodesicCircle(Converters.toFloatRect(innerBounds), 180.0, 90.0);
            outline.appendPath(topLeft);
            innerBounds.setX(bounds.getMaxX() - cornerSize.getWidth());
            GeodesicCircle topRight = new GeodesicCircle(Converters.toFloatRect(innerBounds), 270.0, 90.0);
            outline.appendPath(topRight);
            innerBounds.setY(bounds.getMaxY() - cornerSize.getHeight());
            GeodesicCircle bottomRight = new GeodesicCircle(Converters.toFloatRect(innerBounds), 0.0, 90.0);
            outline.appendPath(bottomRight);
            innerBounds.setX(bounds.getX());
            GeodesicCircle bottomLeft = new GeodesicCircle(Converters.toFloatRect(innerBounds), 90.0, 90.0);
            outline.appendPath(bottomLeft);
            // Closing joins the bottom-left arc back to the top-left one.
            outline.setClosed(true);
            rectGroup.addChild(outline);
        }
        submitOperation(rectGroup);
    }

    public final void addPolyline(Point3[] points ) {
        // Batched points extend the pending path as a polyline; outside a batch they become one
        // open, stroked path.
        if (this.batching) {
            ensurePendingGroup();
            PathNode pathNode = this.pendingGroup;
            PointF[] contours = Converters.fromPointArray(points);
            pathNode.addPolyline(contours);
            return;
        }
        PointF[] contours2 = Converters.fromPointArray(points);
        PathNode polyline = PathNode.ofPoints(contours2, false);
        submitOverlay(polyline);
    }

    public final void addMarker(FloatRectangle bounds ) {
        // Rectangle filled with getBrush and sized by getFilter rather than getStroke.
        PathNode rectPath = PathNode.ofRectPath(Converters.toFloatRect(bounds));
        submitChildGroup(rectPath);
    }

    /**
     * Size used for the filled markers, arcs and pies.
     */
    public abstract Stroke2 getFilter();

    /**
     * Drops the pending batch and path without attaching them.
     */
    public final void reset() {
        this.batching = false;
        this.pendingOperation = null;
        this.pendingGroup = null;
    }

    public final void addPolylines(Point3[][] polylines ) {
        // In a batch each polyline becomes its own open path inside pendingOperation; outside a
        // batch all polylines share one stroked group and so one matrix.
        if (this.batching) {
            for (Point3[] points : polylines) {
                ensurePendingGroup();
                PathNode pathNode = this.pendingGroup;
                PointF[] contours = Converters.fromPointArray(points);
                pathNode.addPolyline(contours);
                closePendingGroup(false);
            }
            return;
        }
        GlyphGroup group = new GlyphGroup();
        for (Point3[] points2 : polylines) {
            PointF[] contours2 = Converters.fromPointArray(points2);
            PathNode node = PathNode.ofPoints(contours2, false);
            group.addChild(node);
        }
        group.setSize(getStroke());
        dispatch(group);
    }

    public final HyperlinkedShape getBaseGroup() {
        // Sets the clip first, then prunes direct children of the base group that are groups with
        // no children; other children and nested empty groups are kept.
        ensureActiveGroup();
        int i = 0;
        int count = this.baseGroup.getChildCount();
        // drop empty child groups
        while (i < count) {
            Node2 child = this.baseGroup.getChild(i);
            Group group = TypeUtil.castTo(child, Group.class);
            if (group != null && group.getChildCount() == 0) {
                this.baseGroup.removeChild(child);
                count--;
                // Stepping back re-examines the index the next child has shifted into. Example:
                // with children A (empty), B (empty) and C, removing A returns i to 0, B is
                // removed the same way, and C is kept at index 0 with a count of 1.
                i += -1;
            }
            i++;
        }
        return this.baseGroup;
    }

    public void addLine(Point3 start, Point3 end ) {
        // In a batch the segment extends the pending path as a two-point polyline; otherwise it
        // becomes a single stroked line.
        if (this.batching) {
            ensurePendingGroup();
            PathNode pathNode = this.pendingGroup;
            Point3[] pts = new Point3[2];
            pts[0] = start;
            pts[1] = end;
            PointF[] contours = Converters.fromPointArray(pts);
            pathNode.addPolyline(contours);
            return;
        }
        PointF ptStart = Converters.toPointF(start);
        PointF ptEnd = Converters.toPointF(end);
        PathNode line = PathNode.ofLine(ptStart, ptEnd);
        submitOverlay(line);
    }

    public final void readStreamBytes(FloatRectangle bounds, AsyncStream stream ) {
        // The stream length is cast to int, and one read call asks for that many bytes from the
        // current position; storeFromStream rewinds before calling this.
        int length = (int) stream.getLength();
        byte[] imageData;
        imageData = new byte[length];
        stream.read(imageData, 0, length);
        saveImageData(bounds, imageData);
    }

    /**
     * Fill used for filled shapes and by flushToActive and commitCurrent; a null from it makes
     * flushToActive return early.
     */
    public abstract Brush getBrush();

    public final void addPolygon(Point3[] points ) {
        // In a batch the points join whatever path is pending, and that whole path is closed and
        // wrapped with the current winding rule through flushPendingGroup. Outside a batch the
        // path is closed, stroked and filled.
        if (this.batching) {
            ensurePendingGroup();
            PathNode pathNode = this.pendingGroup;
            PointF[] contours = Converters.fromPointArray(points);
            pathNode.addPolyline(contours);
            flushPendingGroup(true);
            return;
        }
        PointF[] contours2 = Converters.fromPointArray(points);
        PathNode polygonPath = PathNode.ofPoints(contours2, true);
        GlyphGroup polygonGroup = new GlyphGroup();
        polygonGroup.setSize(getStroke());
        polygonGroup.setStyle(getBrush());
        polygonGroup.setLevel(this.pathBuilder.getWindingRule());
        polygonGroup.addChild(polygonPath);
        dispatch(polygonGroup);
    }

    public final void addRotatedMarker(FloatRectangle bounds, float angle, float angle2 ) {
        // Pie shape: the arc from angle over angle2, then a line from the centre of the bounds to
        // the end of the path's first segment, and the path is closed. With no segments the line
        // uses the origin instead.
        PathNode circlePath = new PathNode();
        GeodesicCircle geodesic = new GeodesicCircle(Converters.toFloatRect(bounds), angle, angle2);
        circlePath.appendPath(geodesic);
        // The first child is cast to CubicCurve, so the arc's first segment must be a cubic curve.
        Point3 labelEnd = circlePath.getCount() > 0 ? Converters.toPoint(((CubicCurve) circlePath.getChild(0)).getPoints().getEnd()) : Point3.newOrigin();
        // Example: left 10, top 20, width 40 and height 30 give a centre of 30, 35.
        float centerX = bounds.getLeft() + (bounds.getWidth() / 2.0F);
        float centerY = bounds.getTop() + (bounds.getHeight() / 2.0F);
        PointF labelStart = Converters.toPointF(labelEnd);
        Point3 centerPoint = new Point3(centerX, centerY);
        PointF centerPointF = Converters.toPointF(centerPoint);
        circlePath.addLine(centerPointF, labelStart);
        circlePath.setClosed(true);
        submitChildGroup(circlePath);
    }

    /**
     * Opens a new group next to the active one, under the same parent and with the same matrix,
     * and makes it active. The old group keeps its shapes, and ensureActiveGroup gives it a clip
     * first.
     */
    protected final void pushGroup() {
        ensureActiveGroup();
        HyperlinkedShape group = new HyperlinkedShape();
        Matrix2 transform = this.activeGroup.getTransform();
        group.setTransform(transform);
        Group parent = (Group) this.activeGroup.getParent();
        // The active group must have a parent, and that parent must be a Group for the cast to
        // succeed.
        Log2.assertTrue(parent != null, "Parent must be not null.");
        parent.addChild(group);
        this.activeGroup = group;
    }

    protected final void closePendingGroup(boolean forceClosed ) {
        // The flag is set either way, so false explicitly marks the path open. Unlike
        // flushPendingGroup, the path goes straight into pendingOperation and shares the
        // operation's winding rule, so pendingOperation must be non-null whenever a path is
        // pending.
        PathNode node = this.pendingGroup;
        if (node == null) {
            return;
        }
        node.setClosed(forceClosed);
        Matrix2 transform = this.pathBuilder.copyPath();
        if (!transform.isEmpty()) {
            this.pendingGroup.applyMatrix(transform);
        }
        this.pendingOperation.addChild(this.pendingGroup);
        this.pendingGroup = null;
    }

    public void addSinglePoint(Point3 point ) {
        // In a batch the point is added as a one-point polyline; outside a batch it is drawn as a
        // zero-length line from the point to itself.
        if (this.batching) {
            ensurePendingGroup();
            PathNode pathNode = this.pendingGroup;
            PointF ptF = Converters.toPointF(point);
            PointF[] pts = new PointF[1];
            pts[0] = ptF;
            pathNode.addPolyline(pts);
            return;
        }
        PointF start = Converters.toPointF(point);
        PointF end = Converters.toPointF(point);
        PathNode singlePoint = PathNode.ofLine(start, end);
        submitOverlay(singlePoint);
    }

    public final void closeFlaggedGroup() {
        // Ends the current batched path as a closed path.
        closePendingGroup(true);
    }

    public final void addPolylineGroups(Point3[][] polylines ) {
        // Works like addPolylines, except every ring is closed and filled with the winding rule;
        // in a batch each ring gets its own group through flushPendingGroup.
        if (this.batching) {
            for (Point3[] group : polylines) {
                ensurePendingGroup();
                PathNode pathNode = this.pendingGroup;
                PointF[] contours = Converters.fromPointArray(group);
                pathNode.addPolyline(contours);
                flushPendingGroup(true);
            }
            return;
        }
        GlyphGroup polylineGroup = new GlyphGroup();
        for (Point3[] group2 : polylines) {
            PointF[] contours2 = Converters.fromPointArray(group2);
            PathNode node = PathNode.ofPoints(contours2, true);
            polylineGroup.addChild(node);
        }
        polylineGroup.setSize(getStroke());
        polylineGroup.setStyle(getBrush());
        polylineGroup.setLevel(this.pathBuilder.getWindingRule());
        dispatch(polylineGroup);
    }

    public final void addPointAt(FloatRectangle bounds, float angle, float angle2 ) {
        // Arc over bounds starting at angle and sweeping angle2; in a batch it extends the pending
        // path, otherwise it is stroked only.
        if (this.batching) {
            ensurePendingGroup();
            GeodesicCircle geodesic = new GeodesicCircle(Converters.toFloatRect(bounds), angle, angle2);
            this.pendingGroup.appendPath(geodesic);
            return;
        }
        PathNode pathNode = new PathNode();
        GeodesicCircle geodesic2 = new GeodesicCircle(Converters.toFloatRect(bounds), angle, angle2);
        pathNode.appendPath(geodesic2);
        submitOverlay(pathNode);
    }

    protected void applyAndSubmitPending() {
        // Batched paths already hold transformed coordinates and the operation carries no matrix,
        // so the stroke and brush are scaled by the current matrix instead; a null part is left
        // alone. pendingOperation must be non-null on entry.
        if (this.pendingOperation.getSize() != null) {
            Stroke2 size = this.pendingOperation.getSize();
            Matrix2 transform = this.pathBuilder.copyPath();
            Converters.scaleSize(size, transform);
        }
        if (this.pendingOperation.getStyle() != null) {
            Brush measure = this.pendingOperation.getStyle();
            Matrix2 transform2 = this.pathBuilder.copyPath();
            Converters.scaleBrush(measure, transform2);
        }
        this.activeGroup.addChild(this.pendingOperation);
        this.pendingOperation = null;
    }

    protected final void ensureActiveGroup() {
        // An existing non-empty clip is kept, so the first clip set on a group stays until
        // pushGroup opens a new group.
        if (this.activeGroup.getClip() != null && this.activeGroup.getClip().getChildCount() != 0) {
            return;
        }
        // Otherwise the clip comes from the path builder's path source whenever hasNoPaint or
        // hasNoPathSource returns false.
        if (!this.pathBuilder.hasNoPaint() || !this.pathBuilder.hasNoPathSource()) {
            this.activeGroup.setClip(this.pathBuilder.getPathSource());
        }
    }

    public final void addDefaultPoint(FloatRectangle bounds ) {
        // Filled with getBrush only; no size is set on the group.
        PathNode path = PathNode.ofRectPath(Converters.toFloatRect(bounds));
        GlyphGroup defaultPoint = new GlyphGroup();
        defaultPoint.setStyle(getBrush());
        defaultPoint.addChild(path);
        dispatch(defaultPoint);
    }

    public final void addBoundedLine(IntRectangle baseRect, Point2 startPoint, Point2 endPoint ) {
        // Same arc as addPolylineOverlay, but closed across its ends and filled through
        // submitChildGroup; equal points give the full shape left unclosed.
        PathNode curve = new PathNode();
        if (Point2.notEqual(startPoint, endPoint)) {
            float startAngle = 0.0F;
            float sweepAngle = 0.0F;
            FloatRectangle ellipseRect = FloatRectangle.fromRectangle(baseRect);
            Point3 start = Point2.toPoint3(startPoint);
            Point3 end = Point2.toPoint3(endPoint);
            float[] startArr = new float[1];
            startArr[0] = startAngle;
            float[] sweepArr = new float[1];
            sweepArr[0] = sweepAngle;
            // measureArc writes the start and sweep angles into the arrays
            ArcMeasure.measureArc(ellipseRect, start, end, this.pathBuilder.getArcDirection(), startArr, sweepArr);
            startAngle = startArr[0];
            sweepAngle = sweepArr[0];
            GeodesicCircle geodesic = new GeodesicCircle(app.graphics.geometry.FloatRectangle.fromRect(Converters.toIntRect(baseRect)), startAngle, sweepAngle);
            curve.appendPath(geodesic);
            curve.setClosed(true);
        } else {
            GeodesicCircle geodesic = new GeodesicCircle(app.graphics.geometry.FloatRectangle.fromRect(Converters.toIntRect(baseRect)));
            curve.appendPath(geodesic);
        }
        submitChildGroup(curve);
    }

    /**
     * Stroke used for outlines; a null from it makes commitPending return early.
     */
    public abstract Stroke2 getStroke();

    public final void addBoundedPoint(IntRectangle baseRect, Point2 startPoint, Point2 endPoint ) {
        PathNode curve = new PathNode();
        // With distinct points the measured angles go to addRotatedMarker, which builds a pie over
        // baseRect; equal points give the full shape, filled through submitChildGroup.
        if (Point2.notEqual(startPoint, endPoint)) {
            float startAngle = 0.0F;
            float sweepAngle = 0.0F;
            FloatRectangle ellipseRect = FloatRectangle.fromRectangle(baseRect);
            Point3 start = Point2.toPoint3(startPoint);
            Point3 end = Point2.toPoint3(endPoint);
            float[] startArr = new float[1];
            startArr[0] = startAngle;
            float[] sweepArr = new float[1];
            sweepArr[0] = sweepAngle;
            // measureArc writes the start and sweep angles into the arrays
            ArcMeasure.measureArc(ellipseRect, start, end, this.pathBuilder.getArcDirection(), startArr, sweepArr);
            startAngle = startArr[0];
            sweepAngle = sweepArr[0];
            FloatRectangle rect = FloatRectangle.fromRectangle(baseRect);
            addRotatedMarker(rect, startAngle, sweepAngle);
        } else {
            GeodesicCircle geodesic = new GeodesicCircle(app.graphics.geometry.FloatRectangle.fromRect(Converters.toIntRect(baseRect)));
            curve.appendPath(geodesic);
            submitChildGroup(curve);
        }
    }
}
