/*
 * Renderer that changes contrast by a fixed scale factor. The change is applied both to the
 * context's palette and to each pixel buffer passed in. drawContent adjusts the palette's type
 * values and installs them as a new IndexedPalette. enqueueTask walks the supplied buffers and
 * adjusts each array in place.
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

public class ScaleProcessor extends BitmapRenderer {

    private final float scale;

    public ScaleProcessor(BaseRasterImage image, IntRectangle rectangle, float scale) {
        // Passes rectangle.copy() to the base rather than the caller's rectangle itself.
        super(image, rectangle.copy());
        this.scale = scale;
    }

    @Override
    protected final void drawContent() {
        ShapePath pal = getContext().getPalette();
        if (pal != null) {
            int[] types = pal.getTypes();
            // Contrast is scaled by the float factor on the palette values, then reassigned as a
            // new palette.
            ColorAdjust.adjustContrast(types, scale);
            getContext().assignPalette(new IndexedPalette(types));
        }
    }

    @Override
    protected final void enqueueTask(Supplier<Traversable<PixelBuffer>> data) {
        Cursor2 pxl = ((Traversable<PixelBuffer>) data.get()).iterator();
        try {
            while (pxl.hasNext()) {
                ColorAdjust.adjustContrast(((PixelBuffer) pxl.next()).getArray(), scale);
            }
        } finally {
            // Runs in finally, so the cursor is released even if an adjustment throws. Only
            // cursors that implement Disposable are disposed.
            if (TypeUtil.isInstanceOf(pxl, Disposable.class))
                pxl.dispose();
        }
    }
}
