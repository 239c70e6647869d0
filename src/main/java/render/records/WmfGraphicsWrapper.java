package render.records;

import java.awt.Rectangle;
import pdf.file.PdfPlaceholder;

/**
 * Graphics that draws into a metafile.
 */
public final class WmfGraphicsWrapper extends GdiGraphics2D {

    /**
     * Constructs a graphics object which draws into a new metafile.
     * 
     * @param boundary Bounds of the drawing.
     * @param source Passed to the metafile.
     * @param placeHolder Passed to the metafile.
     * @param stage Passed to the superclass.
     */
    WmfGraphicsWrapper(Rectangle boundary, PdfPlaceholder source, PdfPlaceholder placeHolder, PaintStage stage) {
        super(new WmfGraphicsContext(boundary, source, placeHolder), stage);
    }

    /**
     * Returns the metafile built from the drawing.
     * 
     * @return The built metafile.
     */
    public final EmfMetafile getMetafile() {
        final WmfGraphicsContext metafilePlusLabels = (WmfGraphicsContext) this.target;
        metafilePlusLabels.reorderItems();
        return metafilePlusLabels.build();
    }

    /**
     * Releases the graphics; the same as dispose.
     */
    public final void close() {
        dispose();
    }
}
