/*
 * Reads a GIF application extension block, which starts with the bytes 0x21 and 0xFF, and builds
 * an ApplicationExtension from its 8-byte identifier, 3-byte authentication code and sub-block
 * data. accepts looks at the first two bytes to decide whether this reader applies. createPainter
 * reads and checks the fixed header, then picks a sub-block codec through BlockFactory. It uses
 * codec kind 1 only when the identifier is "XMP Data" and the code is "XMP".
 */
package app.gif.block;

import app.gif.block2.ApplicationExtension;
import app.errors.ResultError;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapePath;
import app.stream.codec.ChunkCodec;
import encoding.charset.CodePage;
import app.exceptions.ArgumentNullException;
import lib.media.imaging.core.impl.common.gif.BlockFactory;
import lib.media.imaging.core.impl.common.gif.GifStreamUtils;
import app.render.api.Painter;

public class ApplicationBlockReader extends BlockReader {

    /**
     * Reads two bytes, which moves the stream forward. A short read returns false instead of
     * throwing.
     */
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
        result = (length == 2) && (buffer[0] == 0x21) && (buffer[1] == (byte) 0xFF);

        return result;
    }

    @Override
    public Painter createPainter(OffsetStream xstream, ShapePath xholder) {

        boolean testXmp;
        String appIdentifier;
        byte[] authenticationCode;
        ChunkCodec unpacker;
        byte[] data0;
        byte[] data1;
        byte[] blocks;
        byte[] buffer;
        ApplicationExtension result;
        byte[] xmpIdentifier;

        // The 14 bytes are the introducer, the label, the block size, 8 identifier bytes and 3
        // authentication bytes (1 + 1 + 1 + 8 + 3).
        buffer = GifStreamUtils.readBytes(xstream, 14);

        if (buffer[0] != 0x21) {

            throw new ResultError("Extension introducer is unexpected for gif application extension block.");
        }
        if (buffer[1] != (byte) 0xFF) {

            throw new ResultError("Extension label is unexpected for gif application extension block.");
        }

        // The size byte is read as unsigned. Anything below 11 cannot hold the identifier and
        // code, while larger values are handled below.
        if ((buffer[2] & 0xFF) < 11) {

            throw new ResultError("Block size is incorrect for gif application extension block.");
        }

        appIdentifier = CodePage.getASCII().decodeToString(buffer, 3, 8);
        testXmp = "XMP Data".equals(appIdentifier);
        xmpIdentifier = CodePage.getASCII().encodeString("XMP");

        authenticationCode = new byte[3];
        System.arraycopy(buffer, 11, authenticationCode, 0, 3);

        // Both parts must match for XMP: an "XMP Data" identifier with any other code is treated
        // as ordinary application data.
        if (authenticationCode[0] != xmpIdentifier[0]
                || authenticationCode[1] != xmpIdentifier[1]
                || authenticationCode[2] != xmpIdentifier[2]) {

            testXmp = false;
        }

        unpacker = BlockFactory.create(testXmp ? 1 : 0);

        if ((buffer[2] & 0xFF) > 11) {

            // The header is larger than expected: rewind and drop the identifier part from the data.
            xstream.seek(-12L, 1);
            // The stream is 14 bytes past the block start, so moving back 12 lands on the size
            // byte. The codec's first sub-block then covers the identifier, the code and the extra
            // bytes. Cutting the first 11 keeps only the extra bytes followed by the later
            // sub-blocks.
            data0 = unpacker.read(xstream);

            data1 = new byte[data0.length - 11];
            System.arraycopy(data0, 11, data1, 0, data1.length);

            blocks = data1;
        } else {

            // With a size of exactly 11, the stream already sits on the first data sub-block.
            blocks = unpacker.read(xstream);
        }

        result = new ApplicationExtension(appIdentifier, authenticationCode, blocks);

        return result;
    }

}
