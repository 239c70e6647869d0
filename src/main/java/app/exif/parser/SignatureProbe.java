/*
 * Accepts a stream when GifHeader.read, called with true, returns a header. Decoding then goes to
 * StreamedParser, which reads the header again with false.
 */
package app.exif.parser;

import lib.media.imaging.core.impl.common.gif.GifHeader;
import lib.common.geometry.Resolver;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;

public class SignatureProbe extends Object implements PaintSource {

    @Override
    public boolean render(OffsetStream stream, PaintAttributes attrs) {
        return GifHeader.read(stream, true) != null;
    }

    @Override
    public Resolver getStyle() {
        return new StreamedParser();
    }

    @Override
    public long getTimeMillis() {
        return 4;
    }
}
