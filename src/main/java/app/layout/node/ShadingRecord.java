/*
 * Node holding a palette index and array, with three style bits read from the options.
 */
package app.layout.node;

import app.arrays.dynamic.DynamicArray;

public class ShadingRecord extends NodeBase {

    private int index;
    private DynamicArray palette;

    public ShadingRecord(RecordBase base) {
        super(base);
    }

    public final boolean isInverted() {
        // Bit 13, mask 0x2000; options 0x6800 reports inverted, bold and italic all true.
        return isOptionSet(13);
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final boolean isBold() {
        // Bit 14, mask 0x4000.
        return isOptionSet(14);
    }

    public final boolean isItalic() {
        // Bit 11, mask 0x0800.
        return isOptionSet(11);
    }

    public final DynamicArray getPalette() {
        return palette;
    }

    public final void setPalette(DynamicArray palette) {
        // Kept by reference, and index is not checked against its size.
        this.palette = palette;
    }

    public final int getIndex() {
        return index;
    }
}
