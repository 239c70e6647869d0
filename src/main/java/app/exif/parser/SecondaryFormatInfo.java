/*
 * Detection wraps the raw stream in a new WebpDecoder on every render call and returns its isWebp
 * result. Each getStyle call gives a fresh DirectDecoderFactory.
 */
package app.exif.parser;

import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;
import lib.common.geometry.Resolver;
import app.codec.bitstream.WebpDecoder;

/**
 * Detects WebP through WebpDecoder and hands resolution to DirectDecoderFactory.
 */
public class SecondaryFormatInfo implements PaintSource {
    @Override
    public boolean render(OffsetStream offsetStream, PaintAttributes paintAttributes) {
        // The decoder is local to this call and is not kept after the check.
        WebpDecoder reader = new WebpDecoder(offsetStream.getStream());
        return reader.isWebp();
    }

    @Override
    public Resolver getStyle() {
        return new DirectDecoderFactory();
    }

    @Override
    public long getTimeMillis() {
        // Reports 2048, twice the PngFormatInfo value.
        return 2048;
    }
}
