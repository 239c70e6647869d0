/*
 * Produces PNG-filtered scanlines from a buffer of raw rows and passes each one, one row high, to
 * a wrapped PixelDecoder. decodeRow walks the rows and checks the current ThreadFlag before each
 * one. For each row it calls encodeRow, which uses filterMode to pick one of five private filters
 * or, in mode 5, runs all five and keeps the cheapest. Each filter reads row y at offset y *
 * rowLength and row y - 1 just before it in the same array. It returns a new array of rowLength +
 * 1 bytes whose first byte is the PNG filter type.
 */
package app.image.png.filter;

import app.thread.ThreadFlag;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import app.codec.exception.StreamLimitException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.NotImplementedException;

/**
 * Applies a PNG filter (fixed, or chosen per row in adaptive mode) to each row
 * and streams the filtered output to a downstream {@link PixelDecoder}.
 */
public class AdaptiveFilterEncoder implements PixelDecoder {
    private final PixelDecoder downstream;
    /**
     * Data bytes per row, not counting the filter-type byte; every returned row is one byte
     * longer.
     */
    private final int rowLength;
    /**
     * Compared with the rectangle height in decodeRow to decide whether row 0 is forced to filter
     * type 0.
     */
    private final int expectedRows;
    /**
     * Byte distance back to the matching byte of the pixel on the left; bytes at a row index below
     * it have no left neighbour.
     */
    private final int bpp;
    /**
     * Values 0 to 4 select one fixed PNG filter and 5 selects a per-row adaptive choice; any other
     * value makes encodeRow throw.
     */
    private final int filterMode;

    public AdaptiveFilterEncoder(PixelDecoder decoder, int rowLength, int rows, int bpp, int filterMode) {
        this.downstream = decoder;
        this.rowLength = rowLength;
        this.expectedRows = rows;
        this.bpp = bpp;

        this.filterMode = filterMode;
    }

    /**
     * Type 0 copies the row unchanged after the type byte; input must hold at least (y + 1) *
     * rowLength bytes.
     */
    private byte[] filterNone(byte[] input, int y) {
        byte[] filtered = new byte[rowLength + 1];
        System.arraycopy(input, y * rowLength, filtered, 1, rowLength);
        filtered[0] = 0;
        return filtered;
    }

    private byte[] filterAverage(byte[] input, int y) {
        final int rowLen = rowLength;
        final int bitsPerPixel = bpp;

        byte[] filtered = new byte[rowLen + 1];
        filtered[0] = 3;

        // Row 0 has no row above, so its above term is zero: the first bpp bytes are copied as
        // they are and the rest subtract half the left byte.
        if (y == 0) {
            System.arraycopy(input, 0, filtered, 1, bitsPerPixel);

            for (int i = bitsPerPixel; i < rowLen; i++) {
                int current = input[i] & 0xFF;
                int previous = input[i - bitsPerPixel] & 0xFF;
                filtered[i + 1] = (byte) (current - previous / 2);
            }
        } else {
            // Bytes with no left neighbour predict from half the byte above, e.g. current 100 and
            // above 51 give 100 - 25 = 75.
            for (int i = 0; i < bitsPerPixel; i++) {
                int current = input[y * rowLen + i] & 0xFF;
                int above = input[(y - 1) * rowLen + i] & 0xFF;
                filtered[i + 1] = (byte) (current - above / 2);
            }

            for (int i = bitsPerPixel; i < rowLen; i++) {
                int idx = y * rowLen + i;
                int current = input[idx] & 0xFF;
                int previous = input[idx - bitsPerPixel] & 0xFF;
                int above = input[(y - 1) * rowLen + i] & 0xFF;
                // The sum is formed in int before halving, so it cannot wrap; the byte cast keeps
                // the low eight bits, e.g. 10 - (200 + 100) / 2 = -140 is stored as 116.
                filtered[i + 1] = (byte) (current - ((previous + above) / 2));
            }
        }

        return filtered;
    }

    private byte[] filterSub(byte[] input, int y) {
        final int rowLen = rowLength;
        final int bitsPerPixel = bpp;

        byte[] filtered = new byte[rowLen + 1];

        if (bitsPerPixel >= 0) {
            System.arraycopy(input, y * rowLen, filtered, 1, bitsPerPixel);
        }

        // Each byte has the byte bpp positions earlier in the same row subtracted; the first bpp
        // bytes were copied raw above because their left neighbour counts as zero.
        for (int i = bitsPerPixel; i < rowLen; i++) {
            int idx = y * rowLen + i;
            // Addition binds tighter than &, so this is (b + 256) & 0xFF, the unsigned value of
            // the byte.
            int current = input[idx] + 256 & 0xFF;
            int previous = input[idx - bitsPerPixel] + 256 & 0xFF;
            filtered[i + 1] = (byte) (current - previous);
        }

        filtered[0] = 1;
        return filtered;
    }

    private byte[] filterPaeth(byte[] input, int y) {
        final int rowLen = rowLength;
        final int bitsPerPixel = bpp;

        byte[] filtered = new byte[rowLen + 1];
        filtered[0] = 4;

        if (y == 0) {
            for (int i = 0; i < bitsPerPixel; i++) {
                int current = input[i] + 256 & 0xFF;
                // predict(0, 0, 0) yields 0, so the leading bytes of row 0 are stored raw.
                filtered[i + 1] = (byte) (current - PaethPredictor.predict(0, 0, 0));
            }

            for (int i = bitsPerPixel; i < rowLen; i++) {
                int idx = y * rowLen + i;
                int left = input[idx - bitsPerPixel] + 256 & 0xFF;
                int current = input[i] + 256 & 0xFF;
                // With top and top-left zero, predict returns left (left 30 gives base 30 and
                // distances 0, 30, 30), so Paeth on row 0 matches Sub.
                filtered[i + 1] = (byte) (current - PaethPredictor.predict(left, 0, 0));
            }
        } else {
            for (int i = 0; i < bitsPerPixel; i++) {
                int above = input[(y - 1) * rowLen + i] + 256 & 0xFF;
                int current = input[i + y * rowLen] + 256 & 0xFF;
                // predict(0, above, 0) returns above, so these leading bytes match the Up filter.
                filtered[i + 1] = (byte) (current - PaethPredictor.predict(0, above, 0));
            }

            for (int i = bitsPerPixel; i < rowLen; i++) {
                int idx = y * rowLen + i;
                int left = input[idx - bitsPerPixel] + 256 & 0xFF;
                int top = input[(y - 1) * rowLen + i] + 256 & 0xFF;
                int topLeft = input[(y - 1) * rowLen + i - bitsPerPixel] + 256 & 0xFF;
                int current = input[idx] + 256 & 0xFF;
                filtered[i + 1] = (byte) (current - PaethPredictor.predict(left, top, topLeft));
            }
        }

        return filtered;
    }

    private byte[] filterUp(byte[] input, int y) {
        final int rowLen = rowLength;
        byte[] filtered = new byte[rowLen + 1];
        filtered[0] = 2;

        // Row 0 has no row above, so Up stores it raw; later rows subtract the byte directly
        // above.
        if (y != 0) {
            for (int i = 0; i < rowLen; i++) {
                int current = input[y * rowLen + i] + 256 & 0xFF;
                int above = input[i + (y - 1) * rowLen] + 256 & 0xFF;
                filtered[i + 1] = (byte) (current - above);
            }
        } else {
            System.arraycopy(input, y * rowLen, filtered, 1, rowLen);
        }

        return filtered;
    }

    /**
     * Each call allocates fresh arrays; mode 5 allocates all five candidates per row.
     */
    public byte[] encodeRow(byte[] input, int y) {
        switch (this.filterMode) {
            case 0:
                return filterNone(input, y);
            case 1:
                return filterSub(input, y);
            case 2:
                return filterUp(input, y);
            case 3:
                return filterAverage(input, y);
            case 4:
                return filterPaeth(input, y);
            case 5: {
                byte[][] candidates = new byte[5][];

                candidates[0] = filterNone(input, y);
                candidates[1] = filterSub(input, y);
                candidates[2] = filterUp(input, y);
                candidates[3] = filterAverage(input, y);
                candidates[4] = filterPaeth(input, y);

                int minIndex = 0;
                int minSum = 0;

                // The baseline is the None candidate's sum, skipping index 0, which holds the type
                // byte.
                for (int i = 1; i < candidates[0].length; i++) {
                    minSum += candidates[0][i] & 0xFF;
                }

                // Pick the candidate with the smallest sum of unsigned bytes.
                for (int i = 1; i < candidates.length; i++) {
                    int sum = 0;

                    for (int j = 1; j < candidates[i].length; j++) {
                        sum += candidates[i][j] & 0xFF;
                    }

                    // Bytes are summed unsigned, so a residual of -1 counts as 255; the strict
                    // comparison keeps the earlier candidate on ties, so None beats Sub, Sub beats
                    // Up, and so on.
                    if (sum < minSum) {
                        minSum = sum;
                        minIndex = i;
                    }
                }

                return candidates[minIndex];
            }
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * rect supplies only the row count; row must hold all rows back to back, and xy and wh are
     * passed to downstream unchanged.
     */
    @Override
    public void decodeRow(IntRectangle rect, byte[] row, Point2 xy, Point2 wh) {
        final ThreadFlag threadFlag = ThreadFlag.current();
        int y2 = rect.getHeight();
        int y = 0;

        // When the rectangle height differs from the row count given at construction, row 0 is
        // sent as type 0 and the loop starts at 1; otherwise every row, row 0 included, goes
        // through encodeRow.
        if (this.expectedRows != y2) {
            // The first row is passed through unfiltered.
            byte[] first = filterNone(row, 0);
            this.downstream.decodeRow(new IntRectangle(0, 0, rowLength, 1), first, xy, wh);
            y = 1;
        }

        while (y < y2) {
            // A null flag means rows are never interrupted; an enabled flag stops encoding between
            // rows, and rows already delivered stay delivered.
            if (threadFlag != null && threadFlag.isEnabled()) {
                throw new StreamLimitException("The operation has been interrupted.");
            }

            byte[] filtered = encodeRow(row, y);
            // Rows reach downstream in increasing y order, each as a one-high rectangle at (0, y)
            // that is rowLength wide.
            this.downstream.decodeRow(new IntRectangle(0, y, rowLength, 1), filtered, xy, wh);
            y++;
        }
    }

    @Override
    public void decodeRowExtended(IntRectangle rect, byte[] data, Point2 xy, Point2 wh, PaintAttributes attributes) {
        // Rows with paint attributes are not supported; this method always throws.
        throw new NotImplementedException();
    }
}
