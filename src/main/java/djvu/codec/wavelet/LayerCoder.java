/*
 * Turns run lengths into pixels. Each run is written as a colour from PassCounter.ranges into a
 * caller-supplied int buffer, clipped to columns left to maxX and to rows from top on, while the
 * current row's run lengths are tallied per pass in counts. begin attaches a buffer and window,
 * and fillRun with advancePass adds alternating runs. nextLine starts a row, and seekTo pads the
 * buffer with one colour up to a target row.
 */
package djvu.codec.wavelet;

import app.arrays.dynamic.Maths;
import lib.common.geometry.IntRectangle;

public class LayerCoder extends PassCounter {
    private final int left;
    private final int top;
    private final int maxX;
    /**
     * Row length: filled reaching it marks the row finished.
     */
    private final int levels;
    /**
     * Current row, starting at the constructor's bottom argument.
     */
    private int row;
    /**
     * Column reached within the current row.
     */
    private int filled;
    /**
     * Colour used by refill for padding.
     */
    private int fill;
    private int[] buffer;
    private int target;
    /**
     * Pixels written to buffer so far.
     */
    private int written;
    private IntRectangle window = new IntRectangle();

    public LayerCoder(IntRectangle window, int levels, int bottom, boolean reverse) {
        super(levels, reverse);
        this.levels = levels;
        this.top = window.getY();
        this.left = window.getX();
        this.maxX = window.getMaxX();
        this.row = bottom;
        this.fill = ranges[0];
    }

    private void refill() {
        if (row < target) {
            final int offset = this.window.getY();
            // Counts the pixels between the window top and the target row, minus those already
            // written, capped by buffer space. Example: window y 10 and x 0, constructor width
            // 100, target 12, nothing written, buffer 500: 200 pixels are written, row becomes 12
            // and filled 0.
            int remaining = (this.target - offset) * (this.maxX - this.left) - written;
            int aligned = this.buffer.length - written;
            int minimal = Maths.minInt(remaining, aligned);
            for (int index = 0; index < minimal; ++index) {
                this.buffer[written++] = this.fill;
            }
            this.row = written / (this.maxX - this.left) + offset;
            this.filled = written % (this.maxX - this.left) + this.window.getX();
            // Landing exactly at the start of the target row is recorded as the previous row
            // finished, so the next nextLine moves onto the target row.
            if (filled == 0 && target == row) {
                this.row--;
                this.filled = levels;
                this.fill = ranges[0];
            }
        }
    }

    public void nextLine() {
        ++row;
        filled = 0;
        current = 0;
        // A fresh array replaces counts, so an array returned earlier by saveChanges keeps the
        // previous row's runs.
        counts = new int[counts.length];
        passes = 0;
    }

    public boolean isFinished() {
        return filled >= levels;
    }

    public void seekTo(int target, int value) {
        // The rest of the row is tallied as one run in the current pass before padding starts.
        this.counts[this.passes] += this.levels - this.filled;

        this.fill = value;
        this.target = target;

        this.refill();
    }

    public boolean hasRemaining() {
        return written < buffer.length;
    }

    public void begin(int[] buffer, IntRectangle vector) {
        this.buffer = buffer;
        vector.copyTo(window);
        written = 0;
        refill();
        // Example: counts 3 then 5, window x 2, filled 8: the first run ends at 3 and writes 1
        // pixel of colour 0, the second writes 5 of colour 1, and total reaching 8 stops the walk.
        if (row == vector.getY() && filled > vector.getX()) {
            // Replays the runs already counted on this row that lie past the new window's start.
            int first = vector.getX();
            int count = 0;
            int index1 = 0;
            int index2 = 0;
            int total = 0;
            int remaining = buffer.length - written;
            while (index2 < counts.length) {
                final int value = counts[index2];
                count += value;
                if (value > 0 && count > first) {
                    int amount = Maths.minInt(count - first, remaining);
                    int fill0 = ranges[index1];
                    for (int index3 = 0; index3 < amount; ++index3) {
                        buffer[written++] = fill0;
                    }
                    remaining = remaining - amount;
                    if (remaining <= 0) {
                        return;
                    } else {
                        first = count;
                    }
                }
                // Colours alternate per run, as in PassCounter.advancePass.
                index1 = ++index1 == 2 ? 0 : index1;
                total = total + value;
                if (total == filled) {
                    break;
                } else {
                    ++index2;
                }
            }
        }
    }

    public void fillRun(int value) {
        // The tally is capped at what is left of the row, while filled below still advances by the
        // full value.
        counts[passes] += Maths.minInt(value, levels - filled);

        if (value > 0) {
            if (row >= top) {
                // Example: left 10, maxX 50, filled 5, value 20: pixels cover columns 10 to 25, so
                // 15 are written.
                int begin = Maths.minInt(filled + value, maxX);
                int end = Maths.maxInt(filled, left);
                int count = Maths.minInt(buffer.length - written, begin - end);
                if (count > 0) {
                    final int fill = ranges[current];
                    for (final int stop = written + count; written < stop; ) {
                        buffer[written++] = fill;
                    }
                }
            }
            filled = filled + value;
        }
    }

    public boolean isAtBoundary() {
        return filled == 0;
    }

    public int getPosition() {
        return row;
    }
}
