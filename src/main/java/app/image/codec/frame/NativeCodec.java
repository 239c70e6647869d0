/*
 * Serves uncompressed frames stored back to back after the pixel data start. readPages works out
 * each frame's offset and length from the header alone. decodePage does no decoding: it only
 * records the stream and the bytes per pixel. loadRawPage then copies a rectangle row by row
 * straight from that stream. Because loadRawPage depends on both recorded fields, decodePage must
 * run first; decoded access is not supported.
 */
package app.image.codec.frame;

import app.codec.exception.StreamLimitException;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.NotImplementedException;
import app.buffer.view.RefCountedStream;
import app.io.streams.AsyncStream;
import app.imaging.core.lib.dicom.BitPackingWriter;
import app.thread.ThreadFlag;
import java.util.Arrays;

public class NativeCodec extends PageDecoder {

    /**
     * Set by decodePage and read by loadRawPage, together with bytesPerPixel.
     */
    private AsyncStream currentStream;
    private int bytesPerPixel;

    public NativeCodec(BitPackingWriter dicomReader) {
        super(dicomReader);
    }

    @Override
    public void readPages(AsyncStream stream) {
        long offset = header.getPixelDataStart();
        // Frame size in bytes. For 512 x 512 pixels, 16 bits allocated and 1 sample, this is
        // 524288.
        long pageLength = (long) header.getWidth() * header.getHeight() * header.getBitsAllocated() / 8
                * header.getSamplesPerPixel();

        pages = new PageBlock[header.getNumberOfFrames() == 0 ? 1 : header.getNumberOfFrames()];

        int index = 0;
        while (index < pages.length) {
            pages[index] = new PageBlock();
            // A frame that would run past the end of the stream, and every frame after it, is
            // dropped by trimming the array to the frames that fit.
            if ((offset + pageLength) > stream.getLength()) {
                pages = Arrays.copyOf(pages, index);
                break;
            }
            pages[index].setOffset(offset);
            pages[index].setLength(pageLength);
            offset += pageLength;
            index++;
        }
    }

    @Override
    protected final void loadRawPage(IntRectangle rectangle,
                               int pageID,
                               PixelDecoder pixelDecoder) {
        int height = rectangle.getMaxY();

        if (rectangle.getMaxX() > header.getWidth() ||
                rectangle.getX() < 0 ||
                height > header.getHeight() ||
                rectangle.getY() < 0) {
            throw new ArgumentOutOfRangeException("rectangle",
                    "The requested rectangle bounds are out of image bounds.");
        }

        ThreadFlag threadFlag = ThreadFlag.current();

        int targetPos = 0;
        // The target holds the rectangle's rows packed with no gaps: width times height times
        // bytes per pixel.
        byte[] target = new byte[rectangle.getWidth() * rectangle.getHeight()
                * bytesPerPixel];
        int length = rectangle.getWidth() * bytesPerPixel;

        // Byte offset of the rectangle's left edge within one frame row.
        int position = rectangle.getX() * bytesPerPixel;

        int rectY = rectangle.getY();
        AsyncStream stream = currentStream;
        // Holding the stream's lock keeps each seek and the read that follows it from interleaving
        // with other users of the same stream.
        synchronized (RefCountedStream.findLock(stream, stream)) {
            while (rectY < height) {
                // The thread flag is checked before each row, so a long copy can be stopped
                // partway.
                if (threadFlag != null && threadFlag.isEnabled()) {
                    throw new StreamLimitException("The operation has been interrupted.");
                }
                // Start of the row inside the frame. With width 512, 2 bytes per pixel and row 10
                // this is 10240, to which the left-edge offset is added.
                long imageOffset = (long) header.getWidth() * rectY * bytesPerPixel;

                currentStream.setPosition(
                        pages[pageID].getOffset() + position + imageOffset);
                currentStream.read(target, targetPos, length);
                targetPos += length;

                rectY++;
            }
        }


        pixelDecoder.decodeRow(rectangle, target,
                rectangle.getLocation(),
                new Point2(rectangle.getMaxX(), height));
    }

    @Override
    public boolean isRawData() {
        return true;
    }

    @Override
    public void decodePage(AsyncStream stream,
                           int pageID,
                           PaintAttributes attr) {
        // For 16 bits allocated and 3 samples this gives 6 bytes per pixel.
        bytesPerPixel = (header.getBitsAllocated() >> 3) *
                header.getSamplesPerPixel();

        currentStream = stream;
    }

    @Override
    protected final void loadDecodedPage(IntRectangle rectangle,
                                 int pageID,
                                 ShapeMapper pixelDecoder) {
        throw new NotImplementedException();
    }
}
