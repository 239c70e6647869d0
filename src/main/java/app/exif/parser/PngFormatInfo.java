/*
 * Accepts a stream when MultiPageImage.checkFileHeader passes with its flag set to false. It hands
 * resolution to a new CompressionException resolver.
 */
package app.exif.parser;

import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;
import lib.common.geometry.Resolver;
import app.bytecode.model.MultiPageImage;

public class PngFormatInfo implements PaintSource {
    @Override
    public boolean render(OffsetStream offsetStream, PaintAttributes paintAttributes) {
        return MultiPageImage.checkFileHeader(offsetStream, false);
    }

    @Override
    public Resolver getStyle() {
        return new CompressionException();
    }

    @Override
    public long getTimeMillis() {
        // A fixed value: SecondaryFormatInfo reports twice this, and PngSignatureFormatInfo
        // reports 256 times it.
        return 1024;
    }
}
