package app.page.model;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Size;
import app.numeric.ByteScale;
import app.render.impl.Duplicable;

/**
 * 页面设置。
 */
public class PageSettings extends Duplicable {

    private short status;
    private short mode;
    private long timestamp;
    private short kind;
    private short level;
    private Converter converter;
    private long padding;
    private int depth;
    private boolean enabled;

    public PageSettings() {
        // The numerator stays 0 here, so the converter passes values through unscaled.
        converter = new Converter();
        converter.setDenominator(ByteScale.floatToInt(96.0F));
    }

    /**
     * Initializes a new instance with the given width and height.
     *
     * @param width The width.
     * @param height
     *            The height.
     */
    public PageSettings(int width, int height) {
        enabled = true;
        converter = new Converter();
        // The scale factors are set before placeStart and placeEnd, which scale the width and
        // height with them.
        converter.setNumerator(96);
        converter.setDenominator(ByteScale.floatToInt(96.0F));
        placeStart(width);
        placeEnd(height);
        mode = 1;
        timestamp = 0x0L;
        depth = 0x0;
        kind = 0x9;
        level = (short) 0x300;
    }

    public short getStatus() {
        return status;
    }

    public int getDepth() {
        return depth;
    }

    public short getMode() {
        return mode;
    }

    /**
     * Gets a value indicating whether these settings are valid for the current mode.
     *
     * @return true if valid; otherwise, false.
     */
    public boolean isReady() {
        // With mode 0 the result is just enabled, and modes other than 0, 1 and 2 give false.
        // Modes 1 and 2 also need kind 9, status 0 and positive padding. Padding starts at 0, so
        // setPadding must be called first.
        boolean result = mode == 1 || mode == 2 ? true : false;
        if (mode != 0) {
            result = result & kind == 0x9;

            result &= status == 0x0;
            result &= padding > 0x0;
        } else {
            result = enabled;
        }
        // Only enabled settings must also have a converter checksum that matches its expected
        // value.
        return enabled ? (result & converter.isConsistent()) : result;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public void setPadding(long value) {
        this.padding = value;
    }

    /**
     * Sets the size the header gives; isReady reads it as the padding.
     */
    public void setSpan(long value) {
        setPadding(value);
    }

    public void setDepth(int value) {
        this.depth = value;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public void setKind(short kind) {
        this.kind = kind;
    }

    public short getLevel() {
        return level;
    }

    public short getKind() {
        return kind;
    }

    /**
     * Gets the width in pixels. This property is read-only.
     */
    public int getWidth() {
        // Reverses the converter scaling, so the result can differ from the placed width by
        // rounding.
        return converter.toPixelSize().getWidth();
    }

    public long getPadding() {
        return padding;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    /**
     * Sets the scaled width of the origin size and the bounds.
     */
    public void placeStart(int width) {
        // Replaces only the width of origin and bounds; height, x and y keep their values.
        converter.copyOriginInto(new Size(converter.scaleValue(width), converter.getOrigin().getHeight()));
        converter.applyTo(new IntRectangle(converter.getBounds().getX(), converter.getBounds().getY(), converter.scaleValue(width), converter.getBounds().getHeight()));
    }

    public void setLevel(short level) {
        this.level = level;
    }

    /**
     * Gets the converter of this <see cref="PageSettings" />.
     */
    public Converter getConverter() {
        return converter;
    }

    public void placeEnd(int height) {
        converter.copyOriginInto(new Size(converter.getOrigin().getWidth(), converter.scaleValue(height)));
        converter.applyTo(new IntRectangle(converter.getBounds().getX(), converter.getBounds().getY(), converter.getBounds().getWidth(), converter.scaleValue(height)));
    }

    public void setMode(short mode) {
        this.mode = mode;
    }

    /**
     * Gets the height in pixels. This property is read-only.
     */
    public int getHeight() {
        return converter.toPixelSize().getHeight();
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Gets a value indicating whether this <see cref="PageSettings"/> is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }
}
