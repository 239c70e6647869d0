/*
 * Decodes sample blocks by handing each one to a codec.tile.StripDecoder. The first decodeSamples
 * call builds that delegate from the stored width and height, the field set and that call's sink.
 * Later calls reuse it, so sinks passed afterwards never reach it. dispose releases the delegate
 * at most once.
 */
package codec.tile;

import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.NoOpSink;
import app.exceptions.NotImplementedException;
import app.image.decode.StripDecoder;
import codec.model.TiffFieldSet;
import app.arrays.dynamic.Disposable;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelSink;

public class StreamTileDecoder extends StripDecoder implements Disposable2 {
    private codec.tile.StripDecoder stripDecoder;
    private boolean disposed;
    private final int width;
    private final int height;

    public StreamTileDecoder(final TiffFieldSet fieldSet, final int w, final int h) {
        super(fieldSet, w, h);
        this.width = w;
        this.height = h;
    }

    @Override
    public void dispose() {
        if (!this.disposed) {
            try {
                final Disposable decoder = this.stripDecoder;
                if (decoder != null) {
                    decoder.dispose();
                    this.stripDecoder = null;
                }
            } finally {
                this.disposed = true;
            }
        }
        NoOpSink.consume(this);
    }

    @Override
    public void decodeSamples(final int[] outData, final IntRectangle block, final PixelSink sink) {
        if (this.stripDecoder == null) {
            this.stripDecoder =
                    new codec.tile.StripDecoder(this.width, this.height, sink, this.getFieldSet());
        }

        this.stripDecoder.decodeBlock(outData, block);
    }

    @Override
    public void decodeBytes(final byte[] data, final IntRectangle block, final PixelSink writer,
                            final ImageSettings colorSettings) {
        throw new NotImplementedException();
    }
}
