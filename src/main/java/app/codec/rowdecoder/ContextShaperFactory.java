/*
 * Extends KeyProvider with a shaping call that builds a SeekableSource from a stream position,
 * header and ShapePath.
 */
package app.codec.rowdecoder;

import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapePath;
import psd.document.PsdHeader;

public interface ContextShaperFactory extends KeyProvider {
    SeekableSource shapeWithContext(OffsetStream offsetStream, long position, PsdHeader psdHeader, ShapePath shapePath);

}
