/*
 * Accepts a stream when a PSD header can be read from it. It hands decoding to ContainerParser,
 * which rewinds and reads the header again.
 */
package app.exif.parser;

import psd.document.PsdHeader;
import lib.common.geometry.Resolver;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;

public class HeaderProbe extends Object implements PaintSource {

    @Override
    public boolean render(OffsetStream stream, PaintAttributes attrs) {
        return PsdHeader.tryRead(stream) != null;
    }

    @Override
    public Resolver getStyle() {
        return new ContainerParser();
    }

    @Override
    public long getTimeMillis() {
        return 64;
    }
}
