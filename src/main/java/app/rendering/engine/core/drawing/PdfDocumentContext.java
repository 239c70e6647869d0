package app.rendering.engine.core.drawing;

import lib.common.geometry.Size;
import codec.model.Dimension;

/**
 * Rasterization settings for one rendered document: the page size in pixels, on top of the
 * Dimension settings the SVG rasterizer expects as its observer.
 */
public class PdfDocumentContext extends Dimension {
    public PdfDocumentContext() {
        super();
    }

    /**
     * Sets the page size in whole pixels.
     */
    public final void setSize(Size size) {
        setSize(Size.toSizeF(size));
    }
}
