/*
 * Reads frames compressed as run-length segments and exposes them as raw rows. readPages records
 * each frame's start offset from the leading offset table. decodePage builds one RleInputStream
 * per colour component for a page, moves each past its 64-byte segment header, and stores the
 * streams in the page. loadRawPage rewinds those streams to per-component start positions and
 * copies the requested rectangle into a buffer that keeps each component in its own plane.
 * decodePage must therefore run before loadRawPage for the same page, and the firstPass flag makes
 * later calls skip bytes differently from the first call.
 */
package app.image.codec.frame;

import app.codec.exception.TruncatedException;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.NotImplementedException;
import app.exceptions.OverflowException;
import lib.common.geometry.Disposable2;
import lib.common.internal.bitwriter.RleInputStream;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;
import app.imaging.core.lib.dicom.BitPackingWriter;

public class PlanarCodec extends PageDecoder {

    private int bytesPerPixel;
    /**
     * Decoded start position of each component stream, filled by decodePage and used by
     * loadRawPage to rewind.
     */
    private int[] componentOffsets;
    /**
     * True until the first loadRawPage call. After that, the initial skip to the rectangle's
     * corner is replaced by a row-gap skip.
     */
    private boolean firstPass = true;

    public PlanarCodec(BitPackingWriter dicomReader) {
        super(dicomReader);
    }

    /**
     * Reads and discards length decoded bytes, then returns the stream position. A length of zero
     * or less reads nothing.
     */
    private static int skipDecoded(RleInputStream inputStream, int length) {
        if (length > 0) {
            byte[] bytes = new byte[length];
            inputStream.readDecoded(bytes, 0, length);
        }
        return inputStream.getPosition();
    }

    @Override
    protected final void onDispose() {
        // For each page holding an RleInputStream array, every stream's source is disposed before
        // the base class cleans up.
        for (PageBlock pageBlock : pages) {
            RleInputStream[] streams = TypeUtil.castAs(pageBlock.getData(),
                    RleInputStream[].class);
            if (streams != null) {
                for (RleInputStream stream : streams) {
                    stream.getSource().dispose();
                }
            }
        }
        super.onDispose();
    }

    @Override
    public void readPages(AsyncStream stream) {
        stream.setPosition(0); // reset pos
        skipBytes(header.getPixelDataStart() + 4, stream); // skip header

        pages = new PageBlock[header.getNumberOfFrames() == 0 ? 1 : header.getNumberOfFrames()];

        // The first 32-bit value is the offset table length, so offset lands just past the table.
        // Each entry read in the loop is added to it to give a frame's start.
        long offset = stream.getPosition() + 4 + readInt32(stream);

        int index = 0;

        while (stream.getPosition() < offset &&
                stream.getPosition() < stream.getLength()) {
            int length = readInt32(stream);
            long startOffset = offset + length;

            PageBlock pageID = new PageBlock();

            pageID.setOffset(startOffset);
            if (index < pages.length) {
                pages[index++] = pageID;
            } else {
                // Having more table entries than frames raises an error rather than writing past
                // the array.
                throw new ArgumentOutOfRangeException("Page index out of range.");
            }

        }
    }

    @Override
    protected final void loadRawPage(IntRectangle rectangle,
                               int pageID,
                               PixelDecoder pixelDecoder) {
        Object rawData = pages[pageID].getData();
        RleInputStream[] streams = TypeUtil.castAs(rawData,
                RleInputStream[].class);

        if (streams != null) {
            int i = 0;
            // Rewinding every component to its saved start makes each call begin from the same
            // decoded position.
            for (RleInputStream stream : streams) {
                stream.setPosition(componentOffsets[i++]);
            }
        }

        if (streams == null) {
            throw new TruncatedException("The Decoder data is missing");
        }

        if (rectangle.getMaxX() > header.getWidth()
                || rectangle.getX() < 0
                || rectangle.getMaxY() > header.getHeight()
                || rectangle.getY() < 0) {
            throw new ArgumentOutOfRangeException("rectangle",
                    "The requested rectangle bounds are out of image bounds.");
        }

        // With separate component streams, each plane holds one byte per pixel, so a row spans
        // just the pixel width. A single stream carries all bytes of a pixel together.
        int unitLength = streams.length > 1 ? rectangle.getWidth()
                : rectangle.getWidth() * bytesPerPixel;
        int buf_width = streams.length > 1 ? header.getWidth()
                : header.getWidth() * bytesPerPixel;

        // Example: a 10 x 4 rectangle with three streams and 3 bytes per pixel gives a unitLength
        // of 10 and a 120-byte buffer.
        byte[] buffer = new byte[rectangle.getHeight() * unitLength
                * bytesPerPixel];
        int planeSize = (rectangle.getWidth() * rectangle.getHeight());
        // Bytes to skip before the rectangle's top-left pixel. With minX 2, minY 3, row width 100
        // and 1 byte per pixel, this is 302.
        int rS = rectangle.getMinX() * bytesPerPixel +
                rectangle.getMinY() * buf_width;
        // Bytes between the end of one rectangle row and the start of the next in the decoded
        // stream.
        int newlineSkip = buf_width - unitLength;

        if (firstPass) {
            skipDecoded(streams[0], rS);

            if (streams.length == 3) {
                skipDecoded(streams[1], rS);
                skipDecoded(streams[2], rS);
            }
        }

        byte[] rgbRow = new byte[unitLength];
        int iFrameOff = 0;
        // Component 1 rows start one plane (rectangle width times height) into the buffer, and
        // component 2 rows start two planes in. In the 10 x 4 example these are 40 and 80.
        int iRedOff = rectangle.getWidth() * rectangle.getHeight();
        int iGreenOff = iRedOff + planeSize;
        for (int row = rectangle.getMinY(); row < rectangle.getMaxY(); row++) {
            // On the first call, the first row is already in place after the rS skip. Every other
            // row, including the first row of later calls, skips the row gap first.
            if (row > rectangle.getMinY() || !firstPass) {
                skipDecoded(streams[0], newlineSkip);
                if (streams.length == 3) {
                    skipDecoded(streams[1], newlineSkip);
                    skipDecoded(streams[2], newlineSkip);
                }
            }

            streams[0].readDecoded(rgbRow, 0, unitLength);
            System.arraycopy(rgbRow, 0, buffer, iFrameOff, unitLength);
            iFrameOff += unitLength;

            if (streams.length == 3) {
                streams[1].readDecoded(rgbRow, 0, unitLength);
                System.arraycopy(rgbRow, 0, buffer, iRedOff, unitLength);

                streams[2].readDecoded(rgbRow, 0, unitLength);
                System.arraycopy(rgbRow, 0, buffer, iGreenOff, unitLength);

                iRedOff += unitLength;
                iGreenOff += unitLength;
            }
        }

        firstPass = false;

        pixelDecoder.decodeRow(rectangle, buffer,
                rectangle.getLocation(),
                new Point2(rectangle.getMaxX(), rectangle.getMaxY()));
    }

    @Override
    public boolean isRawData() {
        return true;
    }

    @Override
    public void decodePage(AsyncStream stream,
                           int pageID,
                           PaintAttributes attr) {
        // With planar configuration 1, all samples count toward bytes per pixel; otherwise only
        // one sample's bytes are counted.
        bytesPerPixel = (header.getBitsAllocated() >> 3) *
                (header.getPlanarConfiguration() == 1 ? header.getSamplesPerPixel()
                        : 1);

        AsyncStream refStream = stream;

        refStream.setPosition(0); // reset pos
        skipBytes(pages[pageID].getOffset() + 4, refStream); // go to image stream
        int length = readInt32(refStream);

        boolean isYbrFull = "YBR_FULL".equals(header.getPhotometricInterpretation());

        // Three component streams are used only for YBR_FULL with 3 bytes per pixel; every other
        // case uses one stream.
        OffsetStream[] subStreams = new OffsetStream[(
                isYbrFull && bytesPerPixel == 3) ? 3
                : 1];

        RleInputStream[] swapRawData = new RleInputStream[subStreams.length];

        componentOffsets = new int[subStreams.length];

        long offset = refStream.getPosition();

        for (int i = 0, rows = 0; i < subStreams.length; i++) {
            subStreams[i] = new OffsetStream(refStream);
            // skip the compressed header
            OffsetStream subStream = subStreams[i];

            subStream.seekTo(0);
            // The 64 bytes skipped here are the run-length segment header. A stream shorter than
            // that raises an overflow error.
            long streamPos = subStream.getPosition() + 64;
            if (streamPos > subStream.getLength()) {
                throw new OverflowException("The stream position out of range.");
            }

            subStream.seekTo(streamPos);

            swapRawData[i] = new RleInputStream(subStream, length);
            // refStream goes back to the data start, so each sub-stream is created from the same
            // position.
            refStream.setPosition(offset);

            // Component i's start is found by decoding past i full planes. For 100 x 50 pixels
            // these starts are 0, 5000 and 10000.
            componentOffsets[i] = skipDecoded(swapRawData[i], rows);

            rows += header.getWidth() * header.getHeight();
        }

        // Streams left by an earlier decode of this page are disposed before they are replaced.
        Disposable2[] prevData = TypeUtil.castAs(
                pages[pageID].getData(), Disposable2[].class);

        if (prevData != null) {
            for (Disposable2 item : prevData) {
                if (item != null) {
                    item.dispose();
                }
            }
        }

        pages[pageID].setData(swapRawData);
    }

    @Override
    protected final void loadDecodedPage(IntRectangle rectangle,
                                 int pageID,
                                 ShapeMapper pixelDecoder) {
        throw new NotImplementedException();
    }
}
