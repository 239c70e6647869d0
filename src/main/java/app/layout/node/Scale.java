/*
 * Axis scale record with minimum, maximum and interval values, a BoxHeader format and an auto bit
 * from the options.
 */
package app.layout.node;

import app.crypto.model.BoxHeader;

public class Scale extends ShortValueBase {

    private int minimum;
    private int maximum;
    private int interval;
    private BoxHeader format;

    public Scale(RecordBase record) {
        super(record);
    }

    public final boolean isAuto() {
        // Bit 0, mask 0x0001; any odd options value reports auto.
        return isOptionSet(0);
    }

    public final int getMinimum() {
        return minimum;
    }

    public final void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Minimum, maximum and interval are set independently, with no ordering or sign check.
     */
    public final void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public final void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public final BoxHeader getFormat() {
        return format;
    }

    public final void setFormat(BoxHeader format) {
        this.format = format;
    }

    public final int getMaximum() {
        return maximum;
    }
}
