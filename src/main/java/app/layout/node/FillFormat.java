/*
 * Fill settings node: colors, a pattern, a gradient array and three option bits. The bits are read
 * from the options value that the base constructor took over.
 */
package app.layout.node;

import app.arrays.dynamic.DynamicArray;
import app.geom2.Rectangle3;

public class FillFormat extends NodeBase {

    private Rectangle3 color = new Rectangle3();
    private int foreground;
    private int background;
    /**
     * Stored and returned by reference, so changes the caller makes to the array are visible here.
     */
    private DynamicArray gradient;
    private int pattern;

    public FillFormat(RecordBase base) {
        super(base);
    }

    public final int getForeground() {
        return foreground;
    }

    public final void setForeground(int foreground) {
        this.foreground = foreground;
    }

    public final int getBackground() {
        return background;
    }

    public final void setBackground(int background) {
        this.background = background;
    }

    public final Rectangle3 getColor() {
        return color.copy();
    }

    public final void setColor(Rectangle3 color) {
        this.color = color.copy();
    }

    public final int getPattern() {
        return pattern;
    }

    public final void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public final DynamicArray getGradient() {
        return gradient;
    }

    public final void setGradient(DynamicArray gradient) {
        this.gradient = gradient;
    }

    public final boolean isFilled() {
        // Bit 11 is mask 0x0800; options 0x2800 gives filled and shadowed true and line visible
        // false.
        return isOptionSet(11);
    }

    public final boolean isShadowed() {
        // Bit 13, mask 0x2000.
        return isOptionSet(13);
    }

    public final boolean isLineVisible() {
        // Bit 14, mask 0x4000.
        return isOptionSet(14);
    }
}
