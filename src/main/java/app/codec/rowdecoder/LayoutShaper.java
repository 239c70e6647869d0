/*
 * Declares flags and a shaping call that combines a RowDecoder, two stream sources and paint
 * attributes into a PixelLoader at a stream position.
 */
package app.codec.rowdecoder;

import app.pattern.stream.StreamSource;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import psd.document.PsdHeader;

public interface LayoutShaper {
    short getFlags();


    PixelLoader shape(OffsetStream offsetStream, long position, PsdHeader psdHeader, RowDecoder rowDecoder, StreamSource streamSource, StreamSource streamSource2, PaintAttributes paintAttributes);
}
