package codec.model;

import lib.common.geometry.AbstractImageOptions;
import app.svg.parse.SvgTextDecoder;

/**
 * Options for writing an image as SVG: the decoder of embedded text and whether text is written
 * as shapes. The rasterization settings are the observer box.
 */
public class ImageState extends AbstractImageOptions {
    private SvgTextDecoder table;
    private boolean enabled;

    private ImageState(ImageState source) {
        super(source);
        this.table = source.table;
        this.enabled = source.enabled;
    }

    public ImageState() {
    }

    @Override
    protected final Object duplicate() {
        return new ImageState(this);
    }

    public final SvgTextDecoder getTable() {
        return this.table;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setBox(Box box) {
        this.setObserver(box);
    }

    /**
     * Takes the given rasterization settings as the observer box.
     */
    public final void initialize(Box settings) {
        setBox(settings);
    }
}
