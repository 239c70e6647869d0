/*
 * Reports whether a stream starts with a PNG signature, and hands out a new PngImageReader for
 * each getStyle call to decode it.
 */
package app.exif.parser;

import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;
import lib.common.geometry.Resolver;

public class ArchiveFormatProbe implements PaintSource {

    @Override
    public boolean render(OffsetStream streamWrapper, PaintAttributes option) {
        return PngImageReader.hasPngSignature(streamWrapper);
    }

    @Override
    public long getTimeMillis() {
        return 16L;
    }

    @Override
    public Resolver getStyle() {
        // Each call builds its own reader, so readers share no state.
        return new PngImageReader();
    }

}
