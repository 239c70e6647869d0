/*
 * Renderer that shifts brightness by a fixed offset. The shift is applied both to the context's
 * palette and to each pixel buffer passed in. drawContent adjusts the palette's type values and
 * installs them as a new IndexedPalette. enqueueTask walks the supplied buffers and adjusts each
 * array in place.
 */
package imaging.engine.core.internal.image.processing.filters;

import app.arrays.dynamic.Disposable;
import app.buffer.view.PixelBuffer;
import app.dex.util.access.TypeUtil;
import app.mapping.Cursor2;
import app.mapping.Traversable;
import emf.render.BitmapRenderer;
import app.functions.Supplier;
import app.pixelbuffer.io.ColorAdjust;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IndexedPalette;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.ShapePath;

public class OffsetProcessor extends BitmapRenderer {

    private final int offset;

    public OffsetProcessor(BaseRasterImage image, IntRectangle rectangle, int adjustBy) {
        super(image, rectangle);
        offset = adjustBy;
    }

    @Override
    protected final void drawContent() {
        ShapePath pal = getContext().getPalette();
        // With no palette there is nothing to adjust, and the context is left as it is.
        if (pal != null) {
            int[] types = pal.getTypes();
            ColorAdjust.adjustBrightness(types, offset);
            // The adjusted array is wrapped in a new IndexedPalette and assigned, so the context
            // gets the shifted values.
            getContext().assignPalette(new IndexedPalette(types));
        }
    }

    @Override
    protected final void enqueueTask(Supplier<Traversable<PixelBuffer>> data) {
        Cursor2 pxl = ((Traversable<PixelBuffer>) data.get()).iterator();
        try {
            while (pxl.hasNext()) {
                ColorAdjust.adjustBrightness(((PixelBuffer) pxl.next()).getArray(), offset);
            }
        } finally {
            // Runs in finally, so the cursor is released even if an adjustment throws. Only
            // cursors that implement Disposable are disposed.
            if (TypeUtil.isInstanceOf(pxl, Disposable.class))
                pxl.dispose();
        }
    }
}
