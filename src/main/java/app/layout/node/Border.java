/*
 * Formatting record with left and right colors and a weight, plus a line style derived from the
 * record's options.
 */
package app.layout.node;

import app.geom2.Rectangle3;
import app.dex.util.access.TypeUtil;

public class Border extends FormatRecord {

    private Rectangle3 leftColor = new Rectangle3();
    private Rectangle3 rightColor = new Rectangle3();

    private int weight;

    public Border(RecordBase record) {
        super(record);
    }

    // line style is read from the high byte of the options
    public final int getLineStyle() {
        // With options 0x0300, the byte passed to TypeUtil.convert here is 0x03, with the constant
        // 6.
        return TypeUtil.convert(getOptionsHighByte(), 6);
    }

    public final Rectangle3 getLeftColor() {
        // Both color getters and both setters go through Rectangle3.copy() instead of handing over
        // the field itself; a null argument to a setter throws NullPointerException.
        return leftColor.copy();
    }

    public final void setLeftColor(Rectangle3 leftColor) {
        this.leftColor = leftColor.copy();
    }

    public final Rectangle3 getRightColor() {
        return rightColor.copy();
    }

    public final void setRightColor(Rectangle3 rightColor) {
        this.rightColor = rightColor.copy();
    }

    public final int getWeight() {
        return weight;
    }

    /**
     * Stored as given, with no range check.
     */
    public final void setWeight(int weight) {
        this.weight = weight;
    }
}
