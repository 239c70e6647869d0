/*
 * Encodes pixel regions of one image tile into a stream through AdaptiveFilterEncoder and a
 * ChunkedEncoder. decodeRow takes either the whole tile at once, which is written at once, or
 * partial regions, which are copied into a lazily allocated tile buffer and written row by row or
 * once the buffer is full. When the frame's alpha flag is 1 the pixels are regrouped into seven
 * interlace passes before encoding. The running byte count in bytePos is kept across calls, so
 * partial regions must arrive in an order whose byte total reaches the tile size exactly. flush
 * must be called after the last region to close the writer.
 */
package app.image.wavelet;

import app.buffer.store.ArrayBuffer;
import app.buffer.view.BufferUtils;
import app.codec.exception.StreamLimitException;
import app.codec.frame.BigEndianStream;
import app.codec.frame.FrameState;
import app.exceptions.NotImplementedException;
import app.image.png.filter.AdaptiveFilterEncoder;
import array.view.ByteArrayView;
import lib.imaging.core.app.image.png.interlace.InterlacePass;
import lib.common.internal.memory.MemoryScope;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Disposable2;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.Size;
import lib.common.geometry.IntRectangle;
import app.thread.ThreadFlag;

public class WaveletTileProcessor extends Disposable2 implements PixelDecoder {
    /**
     * Total bytes copied into tileBuffer over all decodeRow calls; reaching tileBytes marks the
     * tile as complete.
     */
    private int bytePos;
    private final FrameState imageInfo;
    /**
     * When set, non-interlaced partial input is held until the whole tile has arrived instead of
     * being written per completed row.
     */
    private final boolean atEnd;
    /**
     * Allocated on the first partial region and released in onDispose.
     */
    private ArrayBuffer<Byte> tileBuffer;
    /**
     * Tile size taken from the frame, with width from getOffset and height from getLength, both
     * cast to int.
     */
    private IntRectangle tileRect;
    private final MemoryScope scope;
    private final ChunkedEncoder tileWriter;

    public WaveletTileProcessor(BigEndianStream stream, FrameState frame, boolean atEndFlag, MemoryScope memoryScope) {
        imageInfo = frame;
        atEnd = atEndFlag;
        scope = memoryScope;
        tileRect = new IntRectangle(new Point2(), new Size((int) frame.getOffset(), (int) frame.getLength()));
        tileWriter = new ChunkedEncoder(stream, frame.getBitDepth());
    }

    /**
     * Each call builds a new filter encoder sized to this band, so every band or pass is filtered
     * independently with its own row length.
     */
    private void writeBand(int width, int height, byte[] bytes) {
        AdaptiveFilterEncoder encoder = new AdaptiveFilterEncoder(tileWriter, imageInfo.computeRowBytes(width), height, imageInfo.getBytesPerPixel(), imageInfo.getInterlace());
        // Samples narrower than 8 bits go through IndexedPixelEncoder, which passes its output to
        // the filter encoder.
        if ((imageInfo.getBitsPerSample() & 255) < 8) {
            new IndexedPixelEncoder(imageInfo, encoder).decodeRow(new IntRectangle(new Point2(), new Size(width, height)), bytes, new Point2(), new Point2(width, height));
        } else {
            encoder.decodeRow(new IntRectangle(new Point2(), new Size(width, height)), bytes, new Point2(), new Point2(width, height));
        }
    }

    @Override // lib.imaging.core.app.geometry.Disposable2
    protected final void onDispose() {
        // tileBuffer stays null if only whole-tile regions were received, so there may be nothing
        // to release.
        Disposable2 buffer = tileBuffer;
        if (buffer != null) {
            buffer.dispose();
        }
        super.onDispose();
    }

    @Override // lib.common.geometry.PixelDecoder
    public void decodeRow(IntRectangle rect, byte[] bytes, Point2 origin, Point2 extent) {
        int pixelInc = imageInfo.getBytesPerPixel();
        // rowInc is the byte stride of one full tile row in both the input and tileBuffer, while
        // pixelInc is the stride of one pixel.
        int rowInc = imageInfo.computeRowBytes(tileRect.getWidth());
        int tileBytes = tileRect.getHeight() * rowInc;
        // A region only counts as the whole tile when its size matches; its position is not
        // checked.
        if (rect.getWidth() == tileRect.getWidth() && rect.getHeight() == tileRect.getHeight()) {
            if ((imageInfo.getAlphaFlag() & 255) != 1) {
                writeBand(rect.getWidth(), rect.getHeight(), bytes);
                return;
            }
            // Whole image at once: split it into the seven interlace passes
            for (int pass = 0; pass < 7; pass++) {
                int width2 = tileRect.getWidth();
                int height = tileRect.getHeight();
                int passWidth2 = InterlacePass.columnCount(width2, pass);
                int passHeight2 = InterlacePass.rowCount(height, pass);
                int rowStep = InterlacePass.rowStep(pass);
                int colStep = InterlacePass.columnStep(pass);
                int rowPos = InterlacePass.startRow(pass);
                int colPos = InterlacePass.startColumn(pass);
                int colStride = pixelInc * colStep;
                int xPos = pixelInc * colPos;
                // Each pass gathers its pixels into a packed buffer of passWidth2 × passHeight2
                // pixels, which is then encoded as a band of its own.
                byte[] pixelBuffer = new byte[pixelInc * passWidth2 * passHeight2];
                int index = 0;
                while (rowPos < height) {
                    // Start of the pass's first pixel in this row; for example, if rowInc is 30
                    // and pixelInc is 3, row 2 with start column 1 begins at byte 63.
                    int pos = xPos + (rowPos * rowInc);
                    for (int x = colPos; x < width2; x += colStep) {
                        System.arraycopy(bytes, pos, pixelBuffer, index, pixelInc);
                        index += pixelInc;
                        pos += colStride;
                    }
                    rowPos += rowStep;
                }
                writeBand(passWidth2, passHeight2, pixelBuffer);
            }
            return;
        }
        // Partial region: collect it in the tile buffer until rows or the whole tile are complete
        if (tileBuffer == null) {
            // Sized to the whole tile, so regions from later calls land at their absolute
            // positions.
            tileBuffer = scope.newSizedBuffer(Byte.class, tileBytes, true);
        }
        int width3 = tileRect.getWidth();
        int height2 = tileRect.getHeight();
        byte interlace = imageInfo.getAlphaFlag();
        int bufferSize = rect.getWidth() * pixelInc;
        int pos2 = bytePos;
        // Destination offset of the region's top-left pixel; with rowInc 30 and pixelInc 3, a
        // region at x 4, y 2 starts at byte 72.
        int index2 = (rect.getMinY() * rowInc) + (rect.getMinX() * pixelInc);
        // True when the region reaches the right edge of the row, so each row it copies completes
        // a full tile row; with minX 4, width 6 and pixelInc 3, 30 ≥ 30 holds when rowInc is 30.
        boolean horizontalDataFlag = (rect.getMinX() + rect.getWidth()) * pixelInc >= rowInc;
        ByteArrayView rowWriter = null;
        byte[] rowBuffer;
        // Per-row output needs a completed row, no interlacing and no deferral to the end, so only
        // then is a row buffer allocated.
        if (horizontalDataFlag && (interlace & 255) == 0 && !atEnd) {
            rowBuffer = new byte[rowInc];
            rowWriter = new ByteArrayView<>(rowBuffer);
        } else {
            rowBuffer = null;
        }
        ThreadFlag flag = ThreadFlag.current();
        int maxY = rect.getMaxY();
        int pixelOffset3 = 0;
        for (int y = rect.getMinY(); y < maxY; y++) {
            // Checked once per row so that a long copy can be cancelled; cancellation surfaces as
            // StreamLimitException.
            if (flag != null && flag.isEnabled()) {
                throw new StreamLimitException("The operation has been interrupted.");
            }
            BufferUtils.copyRange(new ByteArrayView<>(bytes), pixelOffset3, tileBuffer, index2, bufferSize);
            index2 += rowInc;
            pos2 += bufferSize;
            if ((interlace & 255) != 0) {
                // Interlaced output cannot start until every row exists, so the passes are emitted
                // only when the running total equals the tile size. Other nonzero flag values emit
                // nothing here.
                if ((interlace & 255) == 1 && pos2 == tileBytes) {
                    for (int pass2 = 0; pass2 < 7; pass2++) {
                        ThreadFlag flag2 = ThreadFlag.current();
                        int passWidth3 = InterlacePass.columnCount(width3, pass2);
                        int passHeight3 = InterlacePass.rowCount(height2, pass2);
                        int rowStep2 = InterlacePass.rowStep(pass2);
                        int colStep2 = InterlacePass.columnStep(pass2);
                        int rowPos2 = InterlacePass.startRow(pass2);
                        int colPos2 = InterlacePass.startColumn(pass2);
                        int colStride2 = pixelInc * colStep2;
                        int xPos2 = pixelInc * colPos2;
                        AdaptiveFilterEncoder scanLine = new AdaptiveFilterEncoder(tileWriter, imageInfo.computeRowBytes(passWidth3), passHeight3, imageInfo.getBytesPerPixel(), imageInfo.getInterlace());
                        // Sized for a full tile row, which leaves room for any pass's row, since a
                        // pass row holds fewer pixels.
                        byte[] pixelBytes = new byte[rowInc];
                        for (; rowPos2 < height2; rowPos2 += rowStep2) {
                            if (flag2 != null && flag2.isEnabled()) {
                                throw new StreamLimitException("The operation has been interrupted.");
                            }
                            ByteArrayView pixelWriter = new ByteArrayView<>(pixelBytes);
                            int pos3 = xPos2;
                            int index3 = 0;
                            for (int x2 = colPos2; x2 < width3; x2 += colStep2) {
                                BufferUtils.copyRange(tileBuffer, (rowPos2 * rowInc) + pos3, pixelWriter, index3, pixelInc);
                                pos3 += colStride2;
                                index3 += pixelInc;
                            }
                            // The encoded row replaces pixelBytes and is handed to tileWriter; the
                            // same array then receives the next row of the pass.
                            pixelBytes = scanLine.encodeRow(pixelBytes, 0);
                            IntRectangle pixelRect = new IntRectangle(0, rowPos2, width3, 1);
                            tileWriter.decodeRow(new IntRectangle(0, rowPos2, width3, 1), pixelBytes, pixelRect.getLocation(), new Point2(pixelRect.getMaxX(), pixelRect.getMaxY()));
                        }
                    }
                }
            } else if (atEnd) {
                // With atEnd, rows are emitted only after the last byte arrives, then one band of
                // height 1 per tile row in order.
                if (pos2 == tileBytes) {
                    ThreadFlag flag3 = ThreadFlag.current();
                    byte[] bufferBytes2 = new byte[rowInc];
                    for (int rawRow = 0; rawRow < height2; rawRow++) {
                        if (flag3 != null && flag3.isEnabled()) {
                            throw new StreamLimitException("The operation has been interrupted.");
                        }
                        BufferUtils.copyRange(tileBuffer, rawRow * rowInc, new ByteArrayView<>(bufferBytes2), 0, rowInc);
                        writeBand(width3, 1, bufferBytes2);
                    }
                }
            } else if (horizontalDataFlag) {
                // Row y is now complete in tileBuffer, so a copy of it is written as a single-row
                // band.
                BufferUtils.copyRange(tileBuffer, y * rowInc, rowWriter, 0, rowInc);
                writeBand(width3, 1, rowBuffer);
            }
            pixelOffset3 += bufferSize;
        }
        // Saved so the next call continues the count from where this one stopped.
        bytePos = pos2;
    }

    @Override // lib.common.geometry.PixelDecoder
    public void decodeRowExtended(IntRectangle rect, byte[] bytes, Point2 origin, Point2 extent, PaintAttributes info) {
        // The variant that takes paint attributes is not supported and always throws.
        throw new NotImplementedException();
    }

    public void flush() {
        // Closing the chunked encoder ends the output, so no regions should be sent after this.
        tileWriter.close();
    }
}
