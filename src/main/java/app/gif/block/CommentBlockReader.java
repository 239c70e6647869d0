/*
 * Reads a GIF comment extension block, which starts with 0x21 and 0xFE. accepts checks those two
 * bytes. createPainter checks them again, reads the data sub-blocks with BlockFactory's kind-0
 * codec, decodes them as ASCII and wraps the text in a CommentExtension.
 */
package app.gif.block;

import app.gif.block2.CommentExtension;
import app.errors.ResultError;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapePath;
import app.stream.codec.ChunkCodec;
import encoding.charset.CodePage;
import app.exceptions.ArgumentNullException;
import lib.media.imaging.core.impl.common.gif.BlockFactory;
import lib.media.imaging.core.impl.common.gif.GifStreamUtils;
import app.render.api.Painter;

public class CommentBlockReader extends BlockReader {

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
        // Consumes two bytes. A short read gives false rather than an error.
        result = (length == 2) && (buffer[0] == 0x21) && (buffer[1] == (byte) 0xFE);

        return result;
    }

    @Override
    public Painter createPainter(OffsetStream xstream, ShapePath xholder) {

        String text;
        ChunkCodec unpacker;
        byte[] blocks;
        byte[] buffer0;
        CommentExtension result;

        // A comment block has no fixed header after the label, so its sub-blocks begin right after
        // these two bytes.
        buffer0 = GifStreamUtils.readBytes(xstream, 2);

        if (buffer0[0] != 0x21) {

            throw new ResultError("Extension introducer is unexpected for gif comment block.");
        }
        if (buffer0[1] != (byte) 0xFE) {

            throw new ResultError("Extension label is unexpected for gif comment block.");
        }

        unpacker = BlockFactory.create(0);
        blocks = unpacker.read(xstream);
        // Decodes the whole array returned by the codec, so an empty result gives empty text.
        text = CodePage.getASCII().decodeToString(blocks, 0, blocks.length);
        result = new CommentExtension(text);

        return result;
    }

}
