package codec.model;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.DoublePoint;
import lib.common.geometry.ShapePath;

public class Page extends AbstractImageOptions {
    private long timestamp = 0L;
    /**
     * Depth defaults to 32. Both setBitsPerPixel and getBitsPerPixel use this field.
     */
    private int bitsPerPixel = 32;

    private Page(Page page) {
        super(page);
        this.timestamp = page.timestamp;
        this.bitsPerPixel = page.bitsPerPixel;
    }

    public Page() {
        // New pages get 96 by 96 resolution settings.
        setSettings(new DoublePoint(96.0, 96.0));
    }
    @Override
    protected final Object duplicate() {
        return new Page(this);
    }

    public final void setBitsPerPixel(int value) {
        this.bitsPerPixel = value;
    }

    public final int getBitsPerPixel() {
        return this.bitsPerPixel;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    /**
     * The palette lives in the inherited transform, as with the other image options.
     */
    public final ShapePath getPalette() {
        return getTransform();
    }

    public final void setMode(ShapePath value) {
        setTransform(value);
    }

    /**
     * The resolution lives in the inherited settings.
     */
    public final DoublePoint getResolution() {
        return getSettings();
    }
}
