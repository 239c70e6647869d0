package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

public class PointPair {

    private Point2 first;
    private Point2 second;

    public PointPair() {
    }

    /**
     * 使用两个点的副本初始化实例。
     */
    public PointPair(Point2 a, Point2 b) {
        // Stores copies, so later changes to a or b do not reach the pair. The no-arg constructor
        // leaves both points null.
        this();
        Point2 firstPoint = this.first = new Point2();
        Point2 secondPoint = this.second = new Point2();
        a.copyTo(firstPoint);
        b.copyTo(secondPoint);
    }

    public Point2 getFirst() {
        return first;
    }

    public Point2 getSecond() {
        return second;
    }
}
