/*
 * PointPair stores two Point3 values; the two-point constructor fills fresh Point3 objects through
 * copyTo, while the no-argument constructor leaves both null.
 */
package lib.common.geometry;

public class PointPair {

    private Point3 first;
    private Point3 second;

    public PointPair() {
    }

    /**
     * 使用两个点的副本初始化实例。
     */
    public PointPair(Point3 a, Point3 b) {
        this();
        Point3 firstPoint = this.first = new Point3();
        Point3 secondPoint = this.second = new Point3();
        a.copyTo(firstPoint);
        b.copyTo(secondPoint);
    }

    public Point3 getFirst() {
        return first;
    }

    public Point3 getSecond() {
        return second;
    }
}
