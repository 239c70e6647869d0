/*
 * Decodes strips by inflating them with a ZlibInflater built afresh for each strip from the
 * prepared source, passing the strict flag through unchanged.
 */
package lib.common.internal.stripdecode;

import codec.model.TiffFieldSet;
import lib.common.geometry.PaintAttributes;
import app.buffer.view.NamedEntry;
import lib.common.internal.bitwriter.ZlibInflater;
import djvu.codec.wavelet.WaveletDecoder;

public class WrappedStreamDecoder extends TiffStripDecoder {

    private ZlibInflater inflater;
    private final boolean strict;

    public WrappedStreamDecoder(final TiffFieldSet input, final int width, final int height, final PaintAttributes attributes, final boolean strict) {
        super(input, width, height, attributes);
        this.strict = strict;
    }

    @Override
    protected final void prepareStrip(final WaveletDecoder source) {
        this.inflater = new ZlibInflater(source, strict);
    }

    @Override
    protected final NamedEntry decodeStrip(final byte[] buffer, final int length) {
        // Requests length bytes into buffer starting at offset zero and returns the inflater's
        // result entry as is.
        return inflater.inflate(buffer, 0, length);
    }
}
