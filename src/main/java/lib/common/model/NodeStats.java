/*
 * Plain holder for five ints and two points. Point accessors pass through Point2.copy() when
 * storing and when returning, while the ints are stored as given. setFirst and setLast are other
 * names for setFirstNode and setSecondNode.
 */
package lib.common.model;

import lib.common.geometry.Point2;

/** Holds five integer values and two points. */
public class NodeStats extends BaseValue {

    private int depth;
    private int count;
    private int limit;
    private int total;
    private int offset;
    private Point2 firstNode;
    private Point2 secondNode;

    public NodeStats() {
        super();
        // Both points start as new instances, so the getters never call copy() on null before a
        // setter runs.
        firstNode = new Point2();
        secondNode = new Point2();
    }

    public final int getLimit() {
        return limit;
    }

    public final Point2 getFirstNode() {
        return firstNode.copy();
    }

    public final void setCount(int c) {
        count = c;
    }

    public final void setFirstNode(Point2 p1) {
        // A null argument throws NullPointerException here, because copy() is called on it, and
        // the stored point is left unchanged.
        firstNode = p1.copy();
    }

    public final int getTotal() {
        return total;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setDepth(int d) {
        depth = d;
    }

    public final void setLimit(int shapeCount) {
        limit = shapeCount;
    }

    public final Point2 getSecondNode() {
        return secondNode.copy();
    }

    public final int getCount() {
        return count;
    }

    public final void setOffset(int off) {
        offset = off;
    }

    public final void setTotal(int totalValue) {
        total = totalValue;
    }

    public final void setSecondNode(Point2 p2) {
        secondNode = p2.copy();
    }

    public final int getDepth() {
        return depth;
    }

    /**
     * Does the same as setFirstNode, including the copy() call.
     */
    public final void setFirst(Point2 p1) {
        setFirstNode(p1);
    }

    public final void setLast(Point2 p2) {
        setSecondNode(p2);
    }
}
