/*
 * Reads a GIF plain text extension block, which starts with 0x21 and 0x01. accepts checks those
 * two bytes. createPainter reads the fixed 15-byte header, requires a block size of 12 and unpacks
 * the grid position and size, the cell size and the two colour indexes. It then reads the data
 * sub-blocks with the kind-0 codec and keeps them as raw bytes in a PlainTextExtension.
 */
package app.gif.block;

import app.gif.block2.PlainTextExtension;
import app.errors.ResultError;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapePath;
import app.stream.codec.ChunkCodec;
import app.exceptions.ArgumentNullException;
import lib.media.imaging.core.impl.common.gif.BlockFactory;
import lib.media.imaging.core.impl.common.gif.GifStreamUtils;
import app.arrays.dynamic.ByteConverter;
import app.render.api.Painter;

public class PlainTextReader extends BlockReader {

    @Override
    public boolean accepts(OffsetStream xstream) {

        byte[] buffer;
        int length;
        boolean result;

        if (xstream == null) {

            throw new ArgumentNullException("streamContainer");
        }

        buffer = new byte[2];

        length = xstream.read(buffer);
        // Masking with 0xFF compares the bytes as unsigned values. Two bytes are consumed either
        // way.
        result = (length == 2) && ((buffer[0] & 0xFF) == 0x21) && ((buffer[1] & 0xFF) == 1);

        return result;
    }

    @Override
    public Painter createPainter(OffsetStream xstream, ShapePath xholder) {

        byte background;
        byte foreground;
        byte cellHeight;
        byte cellWidth;
        int width;
        int height;
        int top;
        int left;
        ChunkCodec unpacker;
        byte[] blocks;
        byte[] buffer;
        PlainTextExtension result;

        // The 15 bytes are the introducer, the label and the size byte, plus 12 more: four
        // two-byte values and four single bytes.
        buffer = GifStreamUtils.readBytes(xstream, 15);

        if ((buffer[0] & 0xFF) != 0x21) {

            throw new ResultError("Extension introducer is unexpected for plain text extension block.");
        }
        if ((buffer[1] & 0xFF) != 1) {

            throw new ResultError("Extension label is unexpected for plain text extension block.");
        }
        // Unlike the application block, the size here must be exactly 12, because the header
        // layout is fixed.
        if ((buffer[2] & 0xFF) != 12) {

            throw new ResultError("Extension block size is unexpected for plain text extension block.");
        }

        left = ByteConverter.readUnsignedShort(buffer, 3);
        top = ByteConverter.readUnsignedShort(buffer, 5);
        width = ByteConverter.readUnsignedShort(buffer, 7);
        height = ByteConverter.readUnsignedShort(buffer, 9);
        // The cell sizes and colour indexes stay as signed bytes, so values above 127 appear
        // negative unless the reader masks them.
        cellWidth = buffer[11];
        cellHeight = buffer[12];
        foreground = buffer[13];
        background = buffer[14];

        unpacker = BlockFactory.create(0);
        // Unlike the comment reader, these bytes are kept as they are and not decoded to text.
        blocks = unpacker.read(xstream);
        result = new PlainTextExtension(left, top, width, height, cellWidth, cellHeight, foreground, background, blocks);

        return result;
    }

}
