/*
 * Node holding an index, a palette array and an opacity, plus visible and locked bits from the
 * options.
 */
package app.layout.node;

import app.arrays.dynamic.DynamicArray;

public class Gauge extends NodeBase {

    private int index;
    private DynamicArray palette;
    private float opacity;

    public Gauge(RecordBase base) {
        super(base);
    }

    public final int getIndex() {
        return index;
    }

    public final boolean isVisible() {
        // Bit 11, mask 0x0800.
        return isOptionSet(11);
    }

    /**
     * No range check; any float, including NaN, is kept.
     */
    public final void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public final DynamicArray getPalette() {
        return palette;
    }

    public final boolean isLocked() {
        // Bit 14, mask 0x4000; options 0x4800 reports both visible and locked.
        return isOptionSet(14);
    }

    public final void setPalette(DynamicArray palette) {
        this.palette = palette;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final float getOpacity() {
        return opacity;
    }
}
