/*
 * Writes a GIF extension with a caller-chosen label after the 0x21 introducer. The given data
 * follows through a BlockFactory writer, or a lone 0 byte when there is no data, so the extension
 * is still closed.
 */
package app.gif.block2;

import app.exceptions.ArgumentNullException;
import app.io.streams.AsyncStream;
import app.io.streams.BaseHeader;
import app.render.api.AbstractPainter;
import lib.media.imaging.core.impl.common.gif.BlockFactory;

// Extension with any label (ending with 0x00 byte)
public final class GenericExtension extends AbstractPainter {
    private byte label;
    private byte[] dataBlocks;

    public GenericExtension(byte label, byte[] dataBlocks) {
        this.label = label;
        this.dataBlocks = dataBlocks;
    }

    @Override
    public final void paint(BaseHeader stream) {
        if (stream == null) throw new ArgumentNullException("stream");


        stream.writeByte((byte) 0x21);
        stream.writeByte(label);

        if (dataBlocks != null) {
            BlockFactory.create(0).write(dataBlocks, (AsyncStream) stream);
        } else {
            // block terminator
            stream.writeByte((byte) 0x0);
        }
    }
}
