/*
 * Writes a GIF comment extension: the introducer and the label 0xfe, then the comment encoded as
 * ASCII and passed to a BlockFactory writer created with argument 0.
 */
package app.gif.block2;

import app.exceptions.ArgumentNullException;
import app.io.streams.AsyncStream;
import app.io.streams.BaseHeader;
import app.render.api.AbstractPainter;
import encoding.charset.CodePage;
import lib.media.imaging.core.impl.common.gif.BlockFactory;

// Comment extension: 0x21 | 0xfe | comment blocks
public final class CommentExtension extends AbstractPainter {
    private String comment = " ";

    public CommentExtension(String comment) {
        this.comment = comment;
    }


    @Override
    public final void paint(BaseHeader stream) {
        if (stream == null) throw new ArgumentNullException("stream");

        stream.writeByte((byte) 0x21);
        stream.writeByte((byte) 0xfe);

        byte[] commentBuffer = CodePage.getASCII().encodeString(comment);
        // The cast throws ClassCastException unless stream is also an AsyncStream.
        BlockFactory.create(0).write(commentBuffer, (AsyncStream) stream);
    }
}
