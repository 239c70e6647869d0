package lib.common.model;

import lib.common.geometry.Point2;

/**
 * Shared base of the marker records: a label of the given length, the flag byte read with it and
 * the location. Setters store values as given.
 */
public class GlyphMetrics extends BaseValue {
    private int length;
    private String label;
    private byte mark;
    private Point2 location = new Point2();

    public final int getLength() {
        return this.length;
    }

    public final void setLength(final int value) {
        this.length = value;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(final String value) {
        this.label = value;
    }

    public final void setMark(final byte value) {
        this.mark = value;
    }

    public final Point2 getLocation() {
        return this.location;
    }

    public final void setLocation(final Point2 value) {
        this.location = value;
    }
}
