/*
 * Record of many int coordinates plus a Frame, a rectangle and a Bounds, filled either one field
 * at a time or in bulk from rectangles. loadMinBounds and loadMaxBounds each copy the four values
 * of one IntRectangle into four fields in a fixed order, and the named setters at the end delegate
 * to the generic ones. Which constructor runs decides whether sub starts as a fresh Bounds or as
 * null.
 */
package app.codec.frame2;

import lib.common.model.Frame;
import lib.common.geometry.Bounds;
import lib.common.geometry.IntRectangle;

public final class Snapshot
        extends TypedRecord {

    private int minZ;
    private int minX;
    private int minY;
    private int maxY;
    private int maxZ;
    private Frame slot;
    private int frame;
    private int maxX;
    private int pivot;
    private int depth;
    private int limit;
    private int width;
    private IntRectangle bag = new IntRectangle();
    /**
     * Set only by the no-argument constructor or by setSub; the BaseNode2 constructor leaves it
     * null, so getSub can return null for such instances.
     */
    private Bounds sub;

    public Snapshot() {
        super(77);
        sub = new Bounds();
    }

    public Snapshot(BaseNode2 n) {
        super(n);
    }

    public final void setSlot(Frame f) {
        slot = f;
    }

    public final Bounds getSub() {
        return sub;
    }

    public final int getMinX() {
        return minX;
    }

    public final int getMaxX() {
        return maxX;
    }

    public final IntRectangle getBag() {
        return bag;
    }

    /**
     * Maps the rectangle's minX to maxX, minY to width, width to minZ and height to maxZ; for a
     * rectangle at (5, 8) sized 20 by 30, getMaxX gives 5, getWidth 8, getMinZ 20 and getMaxZ 30.
     */
    public final void loadMaxBounds(IntRectangle i) {
        maxX = i.getMinX();
        // setWidth also writes width, so whichever of the two calls runs last decides the value.
        width = i.getMinY();
        minZ = i.getWidth();
        maxZ = i.getHeight();
    }

    public final void setDepth(final int v) {
        depth = v;
    }

    public final void setWidth(final int v) {
        width = v;
    }

    public final int getWidth() {
        return width;
    }

    public final int getDepth() {
        return depth;
    }

    public final int getLimit() {
        return limit;
    }

    public final void setSub(Bounds sub) {
        this.sub = sub;
    }

    /**
     * Maps the rectangle's minX to minY, minY to minX, width to limit and height to pivot; a
     * rectangle at (5, 8) sized 20 by 30 gives getMinY 5, getMinX 8, getLimit 20 and getPivot 30.
     */
    public final void loadMinBounds(IntRectangle i) {
        minY = i.getMinX();
        minX = i.getMinY();
        // setLimit and setPivot overwrite these two fields as well, so the last call wins.
        limit = i.getWidth();
        pivot = i.getHeight();
    }

    public final void setPivot(final int v) {
        pivot = v;
    }

    public final Frame getSlot() {
        return slot;
    }

    /**
     * This is the only getter for maxY, the field that setMaxY and setRasterOperation write.
     */
    public final int getEndY() {
        return maxY;
    }

    public final void setFrame(final int v) {
        frame = v;
    }

    public final int getPivot() {
        return pivot;
    }

    public final void setMaxX(final int v) {
        maxX = v;
    }

    public final int getMaxZ() {
        return maxZ;
    }

    public final void setMaxY(final int v) {
        maxY = v;
    }

    public final void setMinY(final int v) {
        minY = v;
    }

    public final int getMinZ() {
        return minZ;
    }

    public final void applyBag(IntRectangle i) {
        i.copyTo(bag);
    }

    public final int getMinY() {
        return minY;
    }

    public final int getFrame() {
        return frame;
    }

    public final void setMinX(final int v) {
        minX = v;
    }

    public final void setMaxZ(final int v) {
        maxZ = v;
    }

    public final void setMinZ(final int v) {
        minZ = v;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    /*
     * A bit-block transfer record: the bag is its bounds, the slot its image, maxY its raster
     * operation; loadMinBounds and loadMaxBounds take its two rectangles.
     */

    public final void setBounds(IntRectangle i) {
        applyBag(i);
    }

    public final void setImage(Frame f) {
        setSlot(f);
    }

    public final void setRasterOperation(final int v) {
        setMaxY(v);
    }

    public final void setSourceBounds(IntRectangle i) {
        loadMinBounds(i);
    }
}
