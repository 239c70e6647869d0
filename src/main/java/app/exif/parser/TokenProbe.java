/*
 * Accepts a stream when ChunkReader finds a valid signature through a BinaryReader over the
 * underlying stream. It resolves the stream with ParserFactory, which wraps it in a
 * CompositeLayer.
 */
package app.exif.parser;

import app.format.bitmap.ChunkReader;
import app.dex.io.BinaryReader;
import lib.common.geometry.Resolver;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;

public class TokenProbe extends Object implements PaintSource {

    @Override
    public final boolean render(OffsetStream stream, PaintAttributes attrs) {
        return new ChunkReader().isSignatureValid(new BinaryReader(stream.getStream()));
    }

    @Override
    public final Resolver getStyle() {
        return new ParserFactory();
    }

    @Override
    public final long getTimeMillis() {
        return 0x100000;
    }
}
