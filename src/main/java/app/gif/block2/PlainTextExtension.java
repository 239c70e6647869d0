/*
 * Holds the grid position and size, cell size and color indexes of a GIF plain text extension, and
 * writes them to a stream followed by the text bytes. paint writes the fixed header bytes
 * directly, the four grid values through a ByteWriter over the same stream, and the text through a
 * BlockFactory writer.
 */
package app.gif.block2;

import app.exceptions.ArgumentNullException;
import app.io.streams.AsyncStream;
import app.io.streams.BaseHeader;
import app.render.api.AbstractPainter;
import bytewriter.ByteWriter;
import lib.media.imaging.core.impl.common.gif.BlockFactory;

//Plain text label       0x01
//0x21, 0x01, 12, left, top, width, height, cellWidth, cellHeight, foreground, background, then the text blocks follow.
public final class PlainTextExtension extends AbstractPainter {
    /**
     * The default of one space is always replaced by the constructor's argument.
     */
    private byte[] text = new byte[]{' '};

    private int left;
    private int top;
    private int width;
    private int height;

    private byte cellWidth;

    private byte cellHeight;

    private byte foregroundIndex;

    private byte backgroundIndex;

    public PlainTextExtension(int left, int top, int width, int height, byte cellWidth, byte cellHeight, byte foregroundIndex, byte backgroundIndex, byte[] text) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.foregroundIndex = foregroundIndex;
        this.backgroundIndex = backgroundIndex;
        this.text = text;
    }

    @Override
    public final void paint(BaseHeader stream) {
        if (stream == null) throw new ArgumentNullException("stream");

        stream.writeByte((byte) 0x21);
        stream.writeByte((byte) 0x1);
        // 0xc is the block size of 12: four two-byte grid values plus four one-byte cell and color
        // fields.
        stream.writeByte((byte) 0xc);
        // The cast throws ClassCastException unless stream is an AsyncStream. ByteWriter wraps
        // that same stream, so its writes land in call order among the direct writeByte calls.
        ByteWriter byteWriter = new ByteWriter((AsyncStream) stream);
        byteWriter.writeUnsignedShort(left);
        byteWriter.writeUnsignedShort(top);
        byteWriter.writeUnsignedShort(width);
        byteWriter.writeUnsignedShort(height);
        stream.writeByte(cellWidth);
        stream.writeByte(cellHeight);
        stream.writeByte(foregroundIndex);
        stream.writeByte(backgroundIndex);
        BlockFactory.create(0).write(text, (AsyncStream) stream);
    }
}
