/*
 * Supplies one region's pixels as a single-item list: get wraps the stored array in a new
 * PixelBuffer, applies the stored bounds to it and returns the list.
 */
package emf.render;

import app.collections.dictionary.ObjectList;
import app.mapping.Traversable;
import lib.common.geometry.IntRectangle;
import app.buffer.view.PixelBuffer;
import app.functions.Supplier;

final class PixelTask extends Supplier<Traversable<PixelBuffer>> {
    private int[] pixels;
    private IntRectangle bounds;

    PixelTask(final BitmapRenderer renderer, final int[] pixels, final IntRectangle bounds) {
        this.pixels = pixels;
        // Array and rectangle are held by reference, so later changes to them show up in what get
        // returns.
        this.bounds = bounds;
    }

    @Override
    public final Object get() {
        final ObjectList list = new ObjectList<>();
        final PixelBuffer buffer = new PixelBuffer();
        buffer.setArray(this.pixels);
        buffer.applyTo(this.bounds);
        list.addItem(buffer);
        return list;
    }
}
