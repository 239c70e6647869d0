/*
 * Accepts a stream only when JpegReader sees a JPEG header and can then skip to the start of scan.
 * The second check runs only if the first passes, and JpegReader itself resolves the stream.
 */
package app.exif.parser;

import lib.common.geometry.Resolver;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;

public class ValidityProbe extends Object implements PaintSource {

    @Override
    public boolean render(OffsetStream stream, PaintAttributes attrs) {
        return JpegReader.isJpegHeader(stream) && JpegReader.skipToStartOfScan(stream);
    }

    @Override
    public Resolver getStyle() {
        return new JpegReader();
    }

    @Override
    public long getTimeMillis() {
        return 8;
    }
}
