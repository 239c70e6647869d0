package lib.common.model;

import lib.common.geometry.IntRectangle;

/**
 * A region object of the handle table: the header values in stream order (next in chain, object
 * type, object count, region size, scan count, largest scan), the bounds and the scan lines.
 * Selecting it leaves every current selection as it was.
 */
public class PlayerState extends BaseValue {
    private short first;
    private short second;
    private int third;
    private short fourth;
    private short fifth;
    private short sixth;
    private IntRectangle bounds = new IntRectangle();
    private Grid[] children;

    public final short getFirst() {
        return this.first;
    }

    public final void setFirst(short value) {
        this.first = value;
    }

    public final short getSecond() {
        return this.second;
    }

    public final void setSecond(short value) {
        this.second = value;
    }

    public final int getThird() {
        return this.third;
    }

    public final void setThird(int value) {
        this.third = value;
    }

    public final short getFourth() {
        return this.fourth;
    }

    public final void setFourth(short value) {
        this.fourth = value;
    }

    public final short getFifth() {
        return this.fifth;
    }

    public final void setFifth(short value) {
        this.fifth = value;
    }

    public final short getSixth() {
        return this.sixth;
    }

    public final void setSixth(short value) {
        this.sixth = value;
    }

    public final IntRectangle getBounds() {
        return this.bounds;
    }

    public final void setBounds(IntRectangle value) {
        this.bounds = value;
    }

    public final Grid[] getChildren() {
        return this.children;
    }

    public final void setChildren(Grid[] value) {
        this.children = value;
    }

    /**
     * The number of scan lines, the fifth header value.
     */
    public final int getChildCount() {
        return this.fifth;
    }
}
