/*
 * Mutable record attached to a parent node that carries a Frame, a Bounds, a rectangle, a point
 * and many independent integer fields such as width, height, stride, pitch and depth. Each setter
 * only stores its value. Some accessor pairs share one field: frame and image cannot differ, and
 * neither can level and colour. The record has only a parent constructor, so it never takes a
 * command number of its own.
 */
package app.codec.frame2;

import lib.common.geometry.Bounds;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.model.Frame;

public final class ObjectRecord extends TypedRecord {

    /**
     * Null until setBounds is called; the setter keeps the given reference.
     */
    private Bounds bounds;

    private Frame frame;

    private int width;

    private int height;

    private int baseline;

    private int count;

    private int stride;

    private int length;

    private int index;

    private int extent;

    /**
     * Written by both setLevel and setColor and read only by getLevel, so the last of those two
     * setters wins.
     */
    private int level;

    private int pitch;

    private int order;

    /**
     * Created in the constructor and never reassigned, so getPoint always returns the same
     * non-null instance.
     */
    private Point2 point;

    /**
     * Null until setBox is called; no rectangle is created with the record.
     */
    private IntRectangle box;

    private int plane;

    private int align;

    private int mode;

    private int background;

    /**
     * Set through setDepth and read back only through getTotal.
     */
    private int depth;

    private int left;

    private int top;

    public ObjectRecord(BaseNode2 parent) {
        super(parent);
        // Allocating the point here lets writeTo copy into it without a null check.
        this.point = new Point2();
    }

    public final void setWidth(int value) {
        this.width = value;
    }

    public final int getWidth() {
        return width;
    }

    public final void setFrame(Frame value) {
        this.frame = value;
    }

    public final Frame getFrame() {
        return frame;
    }

    public final int getHeight() {
        return height;
    }

    public final void setCount(int value) {
        this.count = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setExtent(int value) {
        this.extent = value;
    }

    public final int getExtent() {
        return extent;
    }

    public final void setLength(int value) {
        this.length = value;
    }

    public final int getLength() {
        return length;
    }

    public final void setPitch(int value) {
        this.pitch = value;
    }

    public final int getPitch() {
        return pitch;
    }

    public final void setLevel(int value) {
        this.level = value;
    }

    public final int getLevel() {
        return level;
    }

    public final void setOrder(int value) {
        this.order = value;
    }

    public final int getOrder() {
        return order;
    }

    public final void setHeight(int value) {
        this.height = value;
    }

    public final void setStride(int value) {
        this.stride = value;
    }

    public final int getStride() {
        return stride;
    }

    public final void setIndex(int value) {
        this.index = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void setBaseline(int value) {
        this.baseline = value;
    }

    public final int getBaseline() {
        return baseline;
    }

    public final void setBounds(Bounds value) {
        this.bounds = value;
    }

    public final Bounds getBounds() {
        return bounds;
    }

    public final void writeTo(Point2 point) {
        // The argument's copyTo receives this record's point as the target; the argument itself is
        // not kept.
        point.copyTo(this.point);
    }

    public final Point2 getPoint() {
        return this.point;
    }

    public final IntRectangle getBox() {
        return box;
    }

    public final void setBox(IntRectangle value) {
        this.box = value;
    }

    public final int getPlane() {
        return plane;
    }

    public final void setPlane(int value) {
        this.plane = value;
    }

    public final int getAlign() {
        return align;
    }

    public final void setAlign(int value) {
        this.align = value;
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int value) {
        this.mode = value;
    }

    public final int getBackground() {
        return background;
    }

    public final void setBackground(int value) {
        this.background = value;
    }

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int value) {
        this.left = value;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int value) {
        this.top = value;
    }

    /**
     * The colour read with the record is the value written back as its level.
     */
    public final void setColor(int value) {
        // Example: setLevel(3) followed by setColor(7) leaves getLevel returning 7.
        this.level = value;
    }

    public final void setDepth(int value) {
        this.depth = value;
    }

    /**
     * The depth set with the record.
     */
    public final int getTotal() {
        return depth;
    }

    /**
     * The image is the record's frame.
     */
    public final Frame getImage() {
        // Reads the same field as getFrame, so setFrame and setImage overwrite each other.
        return frame;
    }

    public final void setImage(Frame value) {
        // Keeps the reference as given, the same one getFrame returns.
        this.frame = value;
    }
}
