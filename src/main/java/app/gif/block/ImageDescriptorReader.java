/*
 * Reads a GIF image descriptor, marked by the byte 0x2C, and builds a GifFrame for it.
 * createPainter parses the 10-byte descriptor, reads an optional local palette and takes the LZW
 * minimum code size byte. It then steps over the image data sub-blocks without decoding them and
 * records where they start. The GifFrameDecoder receives that start position, the stream and the
 * chosen palette, so the data can be read from there; the stream itself is left just past the
 * skipped data.
 */
package app.gif.block;

import app.gif.block2.GifFrame;
import app.errors.ResultError;
import lib.common.geometry.IndexedPalette;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.ShapePath;
import app.exceptions.ArgumentNullException;
import lib.media.imaging.core.impl.common.gif.GifFrameDecoder;
import lib.media.imaging.core.impl.common.gif.GifStreamUtils;
import app.arrays.dynamic.ByteConverter;
import app.arrays.dynamic.Maths;
import app.render.api.Painter;

public class ImageDescriptorReader extends BlockReader {

    @Override
    public boolean accepts(OffsetStream xstream) {

        boolean result;

        if (xstream == null) {

            throw new ArgumentNullException("streamContainer");
        }

        // getFormat reads a single byte here, so only the 0x2C separator is checked, unlike the
        // two-byte test of the extension readers.
        result = xstream.getFormat() == 0x2C;

        return result;
    }

    @Override
    public Painter createPainter(OffsetStream xstream, ShapePath xpredicate) {

        GifFrameDecoder decoder;
        int blockSize;
        long availableSize;
        byte[] buffer;
        GifFrame result;
        long startPos;
        long currentPos;
        int labelCode;
        long distance;
        boolean interlaced;
        byte codeSize;
        int height;
        int imageFlags;
        int width;
        int top;
        int left;
        ShapePath localPalette;

        // The 10 bytes are the separator, then left, top, width and height as two-byte values,
        // then the packed flags byte.
        buffer = GifStreamUtils.readBytes(xstream, 10);
        if ((buffer[0] & 0xFF) != 0x2C) {

            throw new ResultError("Extension label is unexpected for image descriptor block.");
        }

        left = ByteConverter.readUnsignedShort(buffer, 1);
        top = ByteConverter.readUnsignedShort(buffer, 3);
        width = ByteConverter.readUnsignedShort(buffer, 5);
        height = ByteConverter.readUnsignedShort(buffer, 7);
        imageFlags = buffer[9] & 0xFF;
        // Flag 0x80 marks a local palette. Its entry count is 2 to the power of (low three bits +
        // 1); for example, low bits 3 give 1 << 4 = 16 entries.
        if ((imageFlags & 0x80) == 0) {

            localPalette = null;
        } else {

            blockSize = 1 << ((imageFlags & 0x07) + 1);
            localPalette = GifStreamUtils.readPalette(xstream, blockSize);
        }

        codeSize = (byte) xstream.getFormat();

        availableSize = xstream.getLength();
        // startPos is the first sub-block length byte, just after the code size byte.
        currentPos = startPos = xstream.getPosition();

        // Skip the image data sub-blocks up to the terminator or the end of the stream.
        blockSize = 1;
        // Each pass reads a length byte L and moves currentPos by 1 + L. distance counts how many
        // of those L bytes exist before the stream ends. For example, with currentPos 500, length
        // 550 and L 100: currentPos becomes 601, distance is 550 - 501 = 49, so the loop seeks 49
        // and stops. A zero length ends the loop normally, and a negative read (end of stream)
        // breaks out.
        while ((blockSize & 0xFF) != 0) {
            labelCode = xstream.getFormat();
            if (labelCode < 0) {

                break;
            }

            currentPos++;
            blockSize = labelCode & 0xFF;
            currentPos += blockSize & 0xFF;
            distance = Maths.minLong(currentPos, availableSize) - (currentPos - blockSize);

            if ((blockSize & 0xFF) != distance) {

                xstream.seek(distance, 1);
                break;
            }

            xstream.seek(blockSize & 0xFF, 1);
        }

        interlaced = (imageFlags & 0x40) != 0;
        // The decoder palette comes from GifFrame.selectPalette, given the local palette (null
        // when absent) and xpredicate. Flag 0x20, the palette sort flag, is passed on as a
        // boolean.
        result = GifFrame.create(decoder = new GifFrameDecoder(xstream, startPos, interlaced, new IndexedPalette(GifFrame.selectPalette(localPalette, xpredicate).getTypes()), width, height, codeSize & 0xFF, this), left, top, width, height, localPalette, (imageFlags & 0x20) > 0, interlaced, codeSize);
        result.setStream(xstream);

        return result;
    }

}
