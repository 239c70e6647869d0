/*
 * Computes the bounding rectangle of a metafile's drawing without rendering it, by standing in as
 * the emitter that playback calls. Each supported emit call turns its geometry into points. It
 * maps them through the painter state's combined transform, or the text transform for strings, and
 * widens four running min/max fields. Stroked shapes are padded by half the pen width. Calls this
 * pass does not handle throw InvalidOperationException. The caller drives all emit calls first and
 * then reads the result from buildRect.
 */
package wmf.records;

import app.arrays.dynamic.DecimalRounder;
import app.arrays.dynamic.DynamicArray;
import app.dex.util.access.TypeUtil;
import app.exceptions.InvalidOperationException;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;
import app.graphics.text.Brush;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.Stroke2;

final
class ChunkBase
extends CodeEmitter {

    /**
     * The running box in transformed coordinates. It starts inverted (min at Float.MAX_VALUE, max
     * at -Float.MAX_VALUE), so the first extendBounds call replaces all four values.
     */
    private float
    minX,
    minY,
    maxX,
    maxY;

    /**
     * Source of the current DeviceContext (transforms, pen, font) and of the current origin used
     * by emitSingle.
     */
    private AbstractPainter
    painter;

    ChunkBase
    (
        AbstractPainter
        painter
    ){
        this.minX = Float.MAX_VALUE;
        this.minY = Float.MAX_VALUE;
        this.maxX = -Float.MAX_VALUE;
        this.maxY = -Float.MAX_VALUE;
        this.painter = painter;
    }

    /**
     * Returns 1 to 4 for an offset from the ellipse center, putting every point in exactly one
     * quadrant: (3,0) gives 1, (0,2) gives 2, (-1,0) gives 3, and (0,-1) or (0,0) give 4.
     */
    private static
    int quadrant(PointF point) {
        if (point.getX() > 0 && point.getY() >= 0)
        return 1;
        if (point.getX() <= 0 && point.getY() > 0)
        return 2;
        if (point.getX() < 0 && point.getY() <= 0)
        return 3;
        return 4;
    }

    private
    void drawText
    (
        PointF point,
        String text
    ){
        // Works on a copy, so the caller's point is not changed when the reference point is
        // overwritten below.
        point = point.duplicate();
        DeviceContext state = this.painter.getState();
        FloatDimension measurement = state.measureText(text);
        // The advance is widened by the character extra once per character; a measured width of 40
        // with extra 2 for "abc" gives 46.
        FloatDimension size = new FloatDimension(measurement.getWidth() + state.getCharExtra() * text.length(), measurement.getHeight());
        PointF[] bounds = (PointF[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeOf(PointF.class), 1));
        point.copyTo(bounds[0]);
        // The returned matrix is applied to the four box corners below, so the box is measured in
        // the text's own space and then mapped.
        Matrix2 matrix = state.textTransform(bounds, size, state.textFont());
        // The reference point is replaced by whatever textTransform left in the array.
        bounds[0].copyTo(point);
        PointF[] points = (PointF[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeOf(PointF.class), 4));
        points[0] = new PointF(point.getX(), point.getY());
        points[1] = new PointF(point.getX() + size.getWidth(), point.getY());
        // The lower corners are offset by the height times signFloat of the reference y, so the
        // direction of the vertical extent depends on that value.
        points[2] = new PointF(point.getX(), point.getY() + DecimalRounder.signFloat(point.getY()) * size.getHeight());
        points[3] = new PointF(point.getX() + size.getWidth(), point.getY() + DecimalRounder.signFloat(point.getY()) * size.getHeight());
        matrix.transformPoints(points);
        for ( int index=0; index < points.length; index++) {
            // Text carries no pen, so no half-width padding is added.
            this.extendBounds(points[index], 0);
        }
    }

    /**
     * Shared by most shapes: the whole array goes through the state's combined transform, and then
     * each mapped point widens the box by the given gap.
     */
    private
    void addPoints
    (
        PointF[] points,
        float gap
    ){
        this.painter.getState().combinedTransform().transformPoints(points);
        for ( int index=0; index < points.length; index++) {
            this.extendBounds(points[index], gap);
        }
    }

    /**
     * A stroke is centered on its path, so it reaches half its width beyond each point; a width of
     * 3 gives 1.5, and no pen gives 0.
     */
    private
    float getLineHalfWidth() {
        Stroke2 pen = this.painter.getState().stroke();
        if (pen != null) {
            return pen.getWidth() / 2.0f;
        }
        return 0;
    }

    /**
     * Each sub-array is mapped and added in turn, with the same gap.
     */
    private
    void addPaths
    (
        PointF[][] paths,
        float gap
    ){
        for ( int index=0; index < paths.length; index++) {
            this.addPoints(paths[index], gap);
        }
    }

    // Extends the bounds by the arc's end points and by each axis extreme of the ellipse that the arc passes.
    private
    void traceQuadrants
    (
        FloatRectangle bounds,
        PointF start,
        PointF finish
    ){
        // The same pen padding applies to the end points and to every ellipse extreme added below.
        float gap = this.getLineHalfWidth();
        // Copies are passed, so start and finish stay as given for the center offsets computed
        // next.
        this.addPoints(new PointF[] { start.duplicate(), finish.duplicate() }, gap);
        // Origin and extent are opposite corners of the ellipse's rectangle; for x=10, y=20, width
        // 40, height 30 they are (10,20) and (50,50), with center (30,35).
        PointF origin = new PointF(bounds.getX(), bounds.getY());
        PointF extent = new PointF(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight());
        PointF center = new PointF((origin.getX() + extent.getX()) / 2, (origin.getY() + extent.getY()) / 2);
        // Quadrants are decided from untransformed offsets; only the points added later are
        // transformed.
        PointF relation = new PointF(start.getX() - center.getX(), start.getY() - center.getY());
        PointF endOffset = new PointF(finish.getX() - center.getX(), finish.getY() - center.getY());
        int startQuarter = ChunkBase.quadrant(relation);
        int endQuarter = ChunkBase.quadrant(endOffset);
        PointF milestone;
        // Each start/end quadrant pair adds a fixed set of axis extremes (points where the ellipse
        // meets a line through its center), and the last one is kept in milestone for after the
        // switch.
        switch (startQuarter) {
            case 1: {
                switch (endQuarter) {
                    case 1: {
                        // Same quadrant: the early return keeps only the two end points; for
                        // center (0,0), start (5,1) and end (2,0.5) it returns. Otherwise, all
                        // four extremes are added.
                        if (endOffset.getX() < relation.getX() && endOffset.getY() < relation.getY()) {
                            return;
                        }
                        this.addPoint(new PointF(extent.getX(), center.getY()), gap);
                        this.addPoint(new PointF(center.getX(), extent.getY()), gap);
                        this.addPoint(new PointF(origin.getX(), center.getY()), gap);
                        milestone = new PointF(center.getX(), origin.getY());
                        break;
                    }
                    case 2: {
                        milestone = new PointF(center.getX(), origin.getY());
                        break;
                    }
                    case 3: {
                        this.addPoint(new PointF(origin.getX(), center.getY()), gap);
                        milestone = new PointF(center.getX(), origin.getY());
                        break;
                    }
                    case 4: {
                        this.addPoint(new PointF(center.getX(), extent.getY()), gap);
                        this.addPoint(new PointF(origin.getX(), center.getY()), gap);
                        milestone = new PointF(center.getX(), origin.getY());
                        break;
                    }
                    default:
                    throw new InvalidOperationException("Unknown quarter.");
                }
                break;
            }
            case 2: {
                switch (endQuarter) {
                    case 1: {
                        this.addPoint(new PointF(extent.getX(), center.getY()), gap);
                        this.addPoint(new PointF(center.getX(), extent.getY()), gap);
                        milestone = new PointF(origin.getX(), center.getY());
                        break;
                    }
                    case 2: {
                        if (endOffset.getX() < relation.getX() && endOffset.getY() > relation.getY()) {
                            return;
                        }
                        this.addPoint(new PointF(center.getX(), origin.getY()), gap);
                        this.addPoint(new PointF(extent.getX(), center.getY()), gap);
                        this.addPoint(new PointF(center.getX(), extent.getY()), gap);
                        milestone = new PointF(origin.getX(), center.getY());
                        break;
                    }
                    case 3: {
                        milestone = new PointF(origin.getX(), center.getY());
                        break;
                    }
                    case 4: {
                        this.addPoint(new PointF(center.getX(), extent.getY()), gap);
                        milestone = new PointF(origin.getX(), center.getY());
                        break;
                    }
                    default:
                    throw new InvalidOperationException("Unknown quarter.");
                }
                break;
            }
            case 3: {
                switch (endQuarter) {
                    case 1: {
                        this.addPoint(new PointF(extent.getX(), center.getY()), gap);
                        milestone = new PointF(center.getX(), extent.getY());
                        break;
                    }
                    case 2: {
                        this.addPoint(new PointF(center.getX(), origin.getY()), gap);
                        this.addPoint(new PointF(extent.getX(), center.getY()), gap);
                        milestone = new PointF(center.getX(), extent.getY());
                        break;
                    }
                    case 3: {
                        if (endOffset.getX() > relation.getX() && endOffset.getY() > relation.getY()) {
                            return;
                        }
                        this.addPoint(new PointF(origin.getX(), center.getY()), gap);
                        this.addPoint(new PointF(center.getX(), origin.getY()), gap);
                        this.addPoint(new PointF(extent.getX(), center.getY()), gap);
                        milestone = new PointF(center.getX(), extent.getY());
                        break;
                    }
                    case 4: {
                        milestone = new PointF(center.getX(), extent.getY());
                        break;
                    }
                    default:
                    throw new InvalidOperationException("Unknown quarter.");
                }
                break;
            }
            case 4: {
                switch (endQuarter) {
                    case 1: {
                        milestone = new PointF(extent.getX(), center.getY());
                        break;
                    }
                    case 2: {
                        this.addPoint(new PointF(center.getX(), origin.getY()), gap);
                        milestone = new PointF(extent.getX(), center.getY());
                        break;
                    }
                    case 3: {
                        this.addPoint(new PointF(origin.getX(), center.getY()), gap);
                        this.addPoint(new PointF(center.getX(), origin.getY()), gap);
                        milestone = new PointF(extent.getX(), center.getY());
                        break;
                    }
                    case 4: {
                        if (endOffset.getX() > relation.getX() && endOffset.getY() < relation.getY()) {
                            return;
                        }
                        this.addPoint(new PointF(center.getX(), extent.getY()), gap);
                        this.addPoint(new PointF(origin.getX(), center.getY()), gap);
                        this.addPoint(new PointF(center.getX(), origin.getY()), gap);
                        milestone = new PointF(extent.getX(), center.getY());
                        break;
                    }
                    default:
                    throw new InvalidOperationException("Unknown quarter.");
                }
                break;
            }
            default:
            throw new InvalidOperationException("Unknown quarter.");
        }
        // Every branch that does not return assigns milestone, so it is set here.
        this.addPoint(milestone, gap);
    }

    private
    void addPoint
    (
        PointF point,
        float gap
    ){
        // The point goes through the same path call as other points. Its transformed value is then
        // copied back over the argument, so callers pass a new or duplicated PointF.
        PointF[] points = (PointF[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeOf(PointF.class), 1));
        point.copyTo(points[0]);
        this.painter.getState().combinedTransform().transformPoints(points);
        points[0].copyTo(point);
        // The bounds grow from the transformed coordinates now held in point.
        this.extendBounds(point, gap);
    }

    /**
     * Only the two opposite corners, top-left and bottom-right, are mapped and added, each padded
     * by the pen half-width.
     */
    private
    void addRect
    (
        FloatRectangle rectangle
    ){
        float gap = this.getLineHalfWidth();
        this.addPoints(new PointF[] { new PointF(rectangle.getX(), rectangle.getY()), new PointF(rectangle.getX() + rectangle.getWidth(), rectangle.getY() + rectangle.getHeight()) }, gap);
    }

    /**
     * Grows the box to cover a square of half-side gap around the point; (10,5) with gap 1.5
     * covers (8.5,3.5) to (11.5,6.5).
     */
    private
    void extendBounds
    (
        PointF point,
        float gap
    ){
        this.minX = DecimalRounder.minFloat(this.minX, point.getX() - gap);
        this.minY = DecimalRounder.minFloat(this.minY, point.getY() - gap);
        this.maxX = DecimalRounder.maxFloat(this.maxX, point.getX() + gap);
        this.maxY = DecimalRounder.maxFloat(this.maxY, point.getY() + gap);
    }

    /**
     * Shared throw for emit calls that this measuring pass does not handle.
     */
    private static
    void unsupported() {
        throw new InvalidOperationException("Metafile size scanning is expected to be used for WMF only.");
    }

    @Override
    final
    void emitStart
    (
        FloatRectangle
        rectangle
    ){
        // The extent comes from the rectangle passed in, as a copy.
        this.addRect(rectangle.copyRect());
    }

    @Override
    final
    void emitEnd
    (
        FloatRectangle
        rectangle
    ){
        this.addRect(rectangle.copyRect());
    }

    @Override
    final
    void emitBreak() {
        ChunkBase.unsupported();
    }

    @Override
    final
    void emitNop() {
        ChunkBase.unsupported();
    }

    @Override
    final
    void emitCall
    (
        TileTableReader
        font,
        Stroke2
        pen,
        Brush
        brush
    ){
        // Only the rectangle from font.getHeader() is counted; the pen and the brush are ignored.
        this.addRect(font.getHeader());
    }

    @Override
    final
    void emitLabeled
    (
        PointF
        point,
        String
        text
    ){
        this.drawText(point, text);
    }

    @Override
    final
    void emitNamed
    (
        PointF
        point,
        String
        title
    ){
        this.drawText(point, title);
    }

    /**
     * A line from the painter's current origin to target; both ends are transformed and padded.
     */
    @Override
    final
    void emitSingle
    (
        PointF
        target
    ){
        float gap = this.getLineHalfWidth();
        this.addPoints(new PointF[] { this.painter.getOrigin(), target }, gap);
    }

    @Override
    final
    void emitList
    (
        PointF[]
        points
    ){
        float gap = this.getLineHalfWidth();
        this.addPoints(points, gap);
    }

    @Override
    final
    void emitSequence
    (
        PointF[]
        points
    ){
        float gap = this.getLineHalfWidth();
        this.addPoints(points, gap);
    }

    /**
     * Each sub-array is added as its own set of points, with the same pen padding.
     */
    @Override
    final
    void emitTable
    (
        PointF[][]
        arcs
    ){
        float gap = this.getLineHalfWidth();
        this.addPaths(arcs, gap);
    }

    @Override
    final
    void emitArgs
    (
        PointF[]
        corners
    ){
        float gap = this.getLineHalfWidth();
        this.addPoints(corners, gap);
    }

    @Override
    final
    void emitMatrix
    (
        PointF[][]
        scanLines
    ){
        float gap = this.getLineHalfWidth();
        this.addPaths(scanLines, gap);
    }

    @Override
    final
    void emitRoundRect
    (
        FloatRectangle
        formatted,
        FloatDimension
        raw
    ){
        // Only the outer rectangle is counted; the raw dimension is ignored.
        this.addRect(formatted.copyRect());
    }

    /**
     * emitAssign, emitUpdate and emitCompare all bound an elliptical arc the same way, passing
     * copies so traceQuadrants cannot change the caller's objects.
     */
    @Override
    final
    void emitAssign
    (
        FloatRectangle
        target,
        PointF
        from,
        PointF
        to
    ){
        this.traceQuadrants(target.copyRect(), from.duplicate(), to.duplicate());
    }

    @Override
    final
    void emitUpdate
    (
        FloatRectangle
        target,
        PointF
        from,
        PointF
        to
    ){
        this.traceQuadrants(target.copyRect(), from.duplicate(), to.duplicate());
    }

    @Override
    final
    void emitCompare
    (
        FloatRectangle
        target,
        PointF
        from,
        PointF
        to
    ){
        this.traceQuadrants(target.copyRect(), from.duplicate(), to.duplicate());
    }

    @Override
    final
    void emitDup() {
        ChunkBase.unsupported();
    }

    @Override
    final
    void emitSwap() {
        ChunkBase.unsupported();
    }

    @Override
    final
    void emitCast() {
        ChunkBase.unsupported();
    }

    /**
     * The flag has no effect on measuring, so this is a no-op.
     */
    @Override
    public final
    void setFlag
    (
        boolean
        status
    ){
        ;
    }

    @Override
    final
    void flush() {
        ChunkBase.unsupported();
    }

    @Override
    final
    void emitBytes
    (
        FloatRectangle
        position,
        byte[]
        bytes
    ){
        this.addRect(position.copyRect());
    }

    /**
     * This data call throws even though it carries a position.
     */
    @Override
    final
    void emitData
    (
        FloatRectangle
        position,
        Matrix2
        matrix,
        byte[]
        bytes
    ){
        ChunkBase.unsupported();
    }

    @Override
    final
    void emitField
    (
        PointF
        point,
        DrawColor
        color
    ){
        // Duplicated because addPoint writes the transformed value back into its argument.
        float gap = this.getLineHalfWidth();
        this.addPoint(point.duplicate(), gap);
    }

    @Override
    final
    void emitReturn() {
        ChunkBase.unsupported();
    }

    @Override
    final
    void emitStore() {
        ChunkBase.unsupported();
    }

    @Override
    final
    void emitLoad
    (
        FloatRectangle
        position
    ){
        this.addRect(position.copyRect());
    }

    @Override
    final
    void emitThrow() {
        ChunkBase.unsupported();
    }

    @Override
    final
    void emitPop
    (
        FloatRectangle
        position
    ){
        this.addRect(position.copyRect());
    }

    /**
     * Call after all emit calls. If nothing was added, the corners passed are Float.MAX_VALUE and
     * -Float.MAX_VALUE.
     */
    final
    FloatRectangle buildRect() {
        return FloatRectangle.fromCorners(this.minX, this.minY, this.maxX, this.maxY);
    }

}
