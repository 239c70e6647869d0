/*
 * Builds a TIFF field set with a zero byte and sets its paint to the given stream source, which it
 * also keeps.
 */
package app.preview.parse;

import app.pattern.stream.StreamSource;
import codec.model.TiffFieldSet;

final class PooledChunk extends TiffFieldSet {
    private StreamSource readOnlyChangeListener;

    PooledChunk(PreviewParser parser, int index, StreamSource source) {
        super((byte)0);
        this.readOnlyChangeListener = source;
        this.setPaint(this.readOnlyChangeListener);
    }
}
