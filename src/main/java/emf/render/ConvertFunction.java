/*
 * Wraps a chunk's int pixels and layout in a PixelBuffer; DrawTask applies this to each gathered
 * chunk.
 */
package emf.render;

import app.buffer.view.PixelBuffer;
import app.functions.Function1;
import app.buffer.store.Chunk;

final class ConvertFunction extends Function1<Chunk<Integer>, PixelBuffer> {
    @Override
    public final Object apply(final Object o) {
        final Chunk chunk = (Chunk)o;
        return new PixelBuffer(chunk.asInts(), chunk.layout);
    }
}
