/*
 * Reverses PNG scanline filtering in place over a buffer of filtered rows, each made of one
 * filter-type byte followed by outBytes data bytes. unfilter walks the rows in order, so when a
 * row is restored the row before it already holds reconstructed bytes. Up, Average and Paeth read
 * those reconstructed bytes as their above values. Rows from startRow on are copied into the
 * returned array without their type byte. The tail of the buffer is saved so getLeftover can
 * return it after the call.
 */
package app.image.png.filter;

import app.thread.ThreadFlag;
import app.codec.exception.StreamLimitException;
import app.exceptions.ArgumentRangeException;

/**
 * Removes PNG filter encoding (sub, up, average, Paeth) from scanlines
 * and keeps the bytes from the last processed row onward.
 */
public class RowUnfilter {
    private final int pixelStride;
    private final int outBytes;
    private final int rowLength;
    /**
     * Replaced on each unfilter call and null before the first one.
     */
    private byte[] leftover;

    public RowUnfilter(int outBytes, int bitDepth, int channels) {
        // Bit depths under 8 count as one byte per sample, others are divided by 8: 16-bit samples
        // with 4 channels give a stride of 2 * 4 = 8.
        int bpp = bitDepth < 8 ? 1 : bitDepth >> 3;
        this.pixelStride = bpp * channels;
        this.outBytes = outBytes;
        // Stored row length includes the leading filter-type byte.
        this.rowLength = outBytes + 1;
    }

    public byte[] getLeftover() {
        return leftover;
    }

    /**
     * Overwrites the data bytes of every complete row in input with their reconstructed values;
     * startRow must not exceed the number of complete rows, or the output size below is negative
     * and the allocation throws.
     */
    public byte[] unfilter(byte[] input, int startRow, int inputOffset) {
        final int rowLen = rowLength;
        final int rowLen2 = outBytes;

        // Integer division drops a trailing partial row: 23 bytes after the offset with rowLen 5
        // give 4 rows, and the last 3 bytes are not unfiltered.
        final int totalRows = (input.length - inputOffset) / rowLen;
        final byte[] output = new byte[(totalRows - startRow) * rowLen2];

        final ThreadFlag threadFlag = ThreadFlag.current();

        int srcPos = inputOffset;
        int dstPos = 0;

        for (int rowIdx = 0; rowIdx < totalRows; rowIdx++) {
            if (threadFlag != null && threadFlag.isEnabled()) {
                throw new StreamLimitException("The operation has been interrupted.");
            }

            // Read as a signed byte, so types 128 to 255 appear negative; apart from 0xFF, read as
            // -1, they reach the default branch.
            final byte filterType = input[srcPos];

            switch (filterType) {
                case 0:
                    break;
                case 1: {
                    int stride = pixelStride;
                    // The first stride bytes have a zero left neighbour and stay as they are;
                    // later bytes add the already restored byte stride back, e.g. stride 3 with 10
                    // at index 1 and residual 5 at index 4 gives 15.
                    for (int i = stride + 1; i < rowLen; i++) {
                        int abs = srcPos + i;
                        int byteLeft = input[abs - stride] & 0xFF;
                        input[abs] = (byte) ((input[abs] & 0xFF) + byteLeft);
                    }
                    break;
                }
                case 2: {
                    // The first row of the buffer is treated as having an all-zero row above, so
                    // Up leaves it unchanged.
                    if (rowIdx != 0) {
                        for (int i = 1; i < rowLen; i++) {
                            int above = input[srcPos - rowLen + i] & 0xFF;
                            input[srcPos + i] = (byte) ((input[srcPos + i] & 0xFF) + above);
                        }
                    }
                    break;
                }
                case 3: {
                    int stride = pixelStride;

                    if (rowIdx == 0) {
                        for (int i = stride + 1; i < rowLen; i++) {
                            int abs = srcPos + i;
                            int byteLeft = input[abs - stride] & 0xFF;
                            // With no row above, only half the left byte is added, e.g. left 201
                            // and residual 3 give 3 + 100 = 103.
                            input[abs] = (byte) ((input[abs] & 0xFF) + (byteLeft >> 1));
                        }
                    } else {
                        // The first stride bytes have no left neighbour, so only half the byte
                        // above is added.
                        for (int i = 1; i <= stride; i++) {
                            int above = input[srcPos - rowLen + i] & 0xFF;
                            int abs = srcPos + i;
                            input[abs] = (byte) ((input[abs] & 0xFF) + (above >> 1));
                        }

                        for (int i = stride + 1; i < rowLen; i++) {
                            int abs = srcPos + i;
                            int byteLeft = input[abs - stride] & 0xFF;
                            int above = input[srcPos - rowLen + i] & 0xFF;
                            // The sum is formed in int before the shift, so (200 + 100) >> 1 gives
                            // 150 rather than a wrapped value.
                            input[abs] = (byte) ((input[abs] & 0xFF) + ((byteLeft + above) >> 1));
                        }
                    }
                    break;
                }
                case 4: {
                    int stride = pixelStride;

                    if (rowIdx == 0) {
                        int predictor = PaethPredictor.predict(0, 0, 0);
                        input[srcPos] = (byte) ((input[srcPos] & 0xFF) + predictor);

                        // With above and upper-left zero, predict returns left, so row 0 is
                        // restored exactly as Sub would restore it.
                        for (int i = stride + 1; i < rowLen; i++) {
                            int abs = srcPos + i;
                            int byteLeft = input[abs - stride] & 0xFF;

                            predictor = PaethPredictor.predict(byteLeft, 0, 0);
                            input[abs] = (byte) ((input[abs] & 0xFF) + predictor);
                        }
                    } else {
                        for (int i = 1; i <= stride; i++) {
                            int abs = srcPos + i;
                            int above = input[srcPos - rowLen + i] & 0xFF;
                            // predict(0, above, 0) returns above, so these leading bytes are
                            // restored as Up would restore them.
                            int predictor = PaethPredictor.predict(0, above, 0);
                            input[abs] = (byte) ((input[abs] & 0xFF) + predictor);
                        }

                        for (int i = stride + 1; i < rowLen; i++) {
                            int abs = srcPos + i;

                            int byteLeft = input[abs - stride] & 0xFF;
                            int above = input[srcPos - rowLen + i] & 0xFF;
                            // The upper-left and above bytes come from the previous row, which
                            // this loop has already restored.
                            int aboveLeft = input[srcPos - rowLen + i - stride] & 0xFF;

                            int predictor = PaethPredictor.predict(byteLeft, above, aboveLeft);
                            input[abs] = (byte) ((input[abs] & 0xFF) + predictor);
                        }
                    }
                    break;
                }
                case -1:
                    // Rows marked -1 are skipped without producing output.
                    srcPos += rowLen;
                    continue;
                default:
                    throw new ArgumentRangeException("Invalid value: " + (int) filterType);
            }

            // Rows before startRow are still restored, because later rows read them, but they are
            // not copied out.
            if (rowIdx >= startRow) {
                System.arraycopy(input, srcPos + 1, output, dstPos, rowLen2);
                dstPos += rowLen2;
            }

            srcPos += rowLen;
        }

        // After the loop srcPos is one past the last full row, so this points at that row's data
        // bytes; the leftover holds them plus any trailing partial row. With no full row, zeros
        // stand for the row above.
        int leftoverStart = srcPos + 1 - rowLen;
        int leftoverLength = input.length - leftoverStart;
        leftover = new byte[leftoverLength];

        // With no full row the start is negative: offset 0 and rowLen 5 give -4, so pad is 4 and
        // the leftover is four zeros followed by all of input.
        int pad = Math.max(0, -leftoverStart);
        System.arraycopy(input, leftoverStart + pad, leftover, pad, leftoverLength - pad);
        return output;
    }
}
