package app.codec.rowdecoder;

import app.pattern.stream.StreamSource;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;
import psd.document.PsdHeader;

/**
 * Produces a pixel loader from a stream position, using two stream sources and paint attributes.
 */
public interface LayoutShaper {
    short getFlags();


    PixelLoader shape(OffsetStream offsetStream, long position, PsdHeader psdHeader, RowDecoder rowDecoder, StreamSource streamSource, StreamSource streamSource2, PaintAttributes paintAttributes);
}
