/*
 * Supplies the renderer's gathered buffer as a sequence of PixelBuffers, taking chunks over its
 * full length and converting each with the shared converter.
 */
package emf.render;

import app.mapping.Traversable;
import app.buffer.view.PixelBuffer;
import app.functions.Supplier;
import app.sequence.Sequences;
import app.buffer.store.ArrayBuffer;

final class DrawTask extends Supplier<Traversable<PixelBuffer>> {
    private BitmapRenderer renderer;

    DrawTask(final BitmapRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final Object get() {
        final Class<PixelBuffer> type = PixelBuffer.class;
        // The field is read when get runs, not when the task is built.
        final ArrayBuffer<Integer> buffer = renderer.arrayBuffer;
        return Sequences.of(type, buffer.chunksInRange(0, buffer.length(), false, false))
                .map(BitmapRenderer.converter);
    }
}
