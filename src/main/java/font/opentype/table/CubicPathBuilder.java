/*
 * Collects seven points after a reset, then turns them into two curves by passing each curve's
 * three points, with the shared transform, to CharStringSupport.curveTo. The coordinate arrays and
 * curve array are allocated only by reset, so reset must come before addPoint or buildCurves.
 * reset marks the builder dirty and buildCurves clears the flag.
 */
package font.opentype.table;

final class CubicPathBuilder {
    public CubicPathBuilder(FontStructure transform) {
        this.transform = transform;
    }

    public final Matrix6[] getCurves() {
        return this.curves;
    }

    /**
     * Slots not filled by addPoint still hold 0.0 from the arrays reset allocated.
     */
    public final void buildCurves() {
        this.curves[0] = CharStringSupport.curveTo(this.transform, this.firstXs[0], this.firstYs[0], this.firstXs[1], this.firstYs[1], this.firstXs[2], this.firstYs[2]);
        this.curves[1] = CharStringSupport.curveTo(this.transform, this.secondXs[0], this.secondYs[0], this.secondXs[1], this.secondYs[1], this.secondXs[2], this.secondYs[2]);
        this.dirty = false;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    /**
     * Collects points in order: the first point is the start offset, the next three
     * belong to the first curve (the first of them relative to the start), and the
     * following three belong to the second curve.
     */
    public final void addPoint(double x, double y) {
        // Only the first curve's first point is offset by the start: with start (10, 5), point (2,
        // 3) is stored as (12, 8).
        switch (this.pointCount) {
        case 0:
            this.startX = x;
            this.startY = y;
            break;
        // Points after the seventh are dropped, though pointCount still grows.
        default:
            break;
        case 1:
            this.firstXs[this.pointCount - 1] = x + this.startX;
            this.firstYs[this.pointCount - 1] = y + this.startY;
            break;
        case 2:
        case 3:
            this.firstXs[this.pointCount - 1] = x;
            this.firstYs[this.pointCount - 1] = y;
            break;
        case 4:
        case 5:
        case 6:
            this.secondXs[this.pointCount - 4] = x;
            this.secondYs[this.pointCount - 4] = y;
            break;
        }
        this.pointCount = this.pointCount + 1;
    }

    public final void reset() {
        this.dirty = true;
        this.pointCount = 0;
        // Fresh arrays also discard curves handed out earlier by getCurves.
        this.curves = new Matrix6[2];
        this.firstYs = new double[3];
        this.firstXs = new double[3];
        this.secondYs = new double[3];
        this.secondXs = new double[3];
    }

    private boolean dirty = false;
    private FontStructure transform;
    private Matrix6[] curves;
    private int pointCount;
    private double startX;
    private double startY;
    private double[] firstXs;
    private double[] firstYs;
    private double[] secondXs;
    private double[] secondYs;
}
