/*
 * Table node holding capacity, count, width and height, a parent affine transform, arrays of cell
 * points and flags, a name, and a visibility bit from the options.
 */
package app.layout.node;

import app.geom2.AffineTransform2;
import app.geom2.PointF;

public class Table extends NodeBase {

    private int capacity;
    /**
     * count, capacity, width and height are not checked against each other or against the array
     * lengths.
     */
    private int count;
    private int width;
    private int height;
    private AffineTransform2 parent;
    private PointF[] cells;
    private short[] flags;
    private String name;

    public Table(RecordBase base) {
        super(base);
    }

    public final boolean isVisible() {
        // Bit 15 is the sign bit of the short options, so a negative options value such as (short)
        // 0x8000 reports visible.
        return isOptionSet(15);
    }

    public final short[] getFlags() {
        return flags;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getWidth() {
        return width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public final void setCells(PointF[] cells) {
        // The cell and flag arrays and the parent transform are stored and returned by reference,
        // so the caller's later changes show through.
        this.cells = cells;
    }

    public final void setFlags(short[] flags) {
        this.flags = flags;
    }

    public final int getHeight() {
        return height;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getCount() {
        return count;
    }

    public final void setParent(AffineTransform2 parent) {
        this.parent = parent;
    }

    public final String getName() {
        return name;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final PointF[] getCells() {
        return cells;
    }

    public final int getCapacity() {
        return capacity;
    }

    public final AffineTransform2 getParent() {
        return parent;
    }
}
