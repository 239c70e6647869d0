package lib.common.model;

import lib.common.geometry.Point2;

/**
 * One scan line of a region: its top and bottom and the pairs of left and right edges held as
 * points. Height is the count of edge values, two per point; setters store values as given.
 */
public class Grid {
    private int height;
    private int depth;
    private int width;
    private Point2[] slots;

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * The top of the scan line, the value stored by setDepth.
     */
    public final int getTop() {
        return this.depth;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final Point2[] getSlots() {
        return this.slots;
    }

    public final void setSlots(Point2[] slots) {
        this.slots = slots;
    }

    /**
     * The edge pairs, the array stored by setSlots.
     */
    public final Point2[] getPoints() {
        return this.slots;
    }
}
