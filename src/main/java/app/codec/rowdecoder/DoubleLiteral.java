/*
 * Declares flags and a shaping call that builds a SeekableSource using a supplied ByteArrayCopier.
 */
package app.codec.rowdecoder;

import lib.common.geometry.OffsetStream;
import psd.document.PsdHeader;

public interface DoubleLiteral {
    short getFlags();

    SeekableSource shape(OffsetStream offsetStream, long position, PsdHeader psdHeader, ByteArrayCopier copier);

}
