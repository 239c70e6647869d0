/*
 * A ChannelDecoder whose decodeLine copies the first size bytes of each row unchanged into the
 * stream container at targetOffset; the plane argument is not used.
 */
package app.codec.rowdecoder;

import psd.document.PsdHeader;
import lib.common.geometry.OffsetStream;

public final class RawChannelWriter extends ChannelDecoder {

    public RawChannelWriter(final OffsetStream stream, final long offset, final PsdHeader psdHeader, final ByteArrayCopier limit) {
        super(stream, offset, psdHeader, limit);
    }

    @Override
    protected final void decodeLine(final int plane, final long targetOffset, final byte[] buf, final int size) {
        // writes the row as is at the given offset of the shared stream
        synchronized (getStreamContainer().getValue()) {
            // Seek and write run under one lock on the container's value, so another thread cannot
            // move the position between them.
            getStreamContainer().seek(targetOffset, 0);
            getStreamContainer().write(buf, 0, size);
        }
    }
}
