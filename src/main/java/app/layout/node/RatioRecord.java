/*
 * Record holding a float ratio and an enabled bit.
 */
package app.layout.node;

public class RatioRecord extends RecordBase2 {

    private float ratio;

    public RatioRecord(RecordBase base) {
        super(base);
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public final float getRatio() {
        return ratio;
    }

    public final boolean isEnabled() {
        // Bit 13, mask 0x2000; options 0x2000 reports enabled.
        return isOptionSet(13);
    }
}
