package app.codec.rowdecoder;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ShapePath;
import psd.document.PsdHeader;

/**
 * Like a shaper, but also takes a shape path as context.
 */
public interface ContextShaperFactory extends KeyProvider {
    SeekableSource shapeWithContext(OffsetStream offsetStream, long position, PsdHeader psdHeader, ShapePath shapePath);

}
