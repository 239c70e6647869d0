package djvu.codec.wavelet;

import app.buffer.view.ColorUtils;

public class PassCounter {
    protected final int[] ranges;
    protected int current;
    protected int[] counts;
    private final int[] limits;
    protected int passes;

    /**
     * Setting reverse swaps the order of both the colours and the limits. The counts array has
     * levels + 1 slots, one per pass index.
     */
    public PassCounter(int levels, boolean reverse) {
        if (reverse) {
            ranges = new int[] {
                    ColorUtils.invalidColor(), ColorUtils.alphaMask()
            };
            limits = new int[] {
                    25500, 0
            };
        } else {
            ranges = new int[] {
                    ColorUtils.alphaMask(), ColorUtils.invalidColor()
            };
            limits = new int[] {
                    0, 25500
            };
        }
        counts = new int[levels + 1];
    }

    public int currentColor() {
        return current;
    }

    public int getReferenceGray() {
        return limits[current];
    }

    /**
     * This wraps from 1 back to 0 without changing current.
     */
    public int nextIndex() {
        int next = current + 1;
        if (next > 1) next = 0;
        return next;
    }

    /**
     * Colour index of the current run (0 selects the white code table).
     */
    public int getBlackIndex() {
        return current;
    }

    /**
     * Colour index of the run before the current one, the other colour.
     */
    public int getWhiteIndex() {
        return nextIndex();
    }

    public void resetRow() {
        current = 0;
    }

    public int[] saveChanges() {
        return counts;
    }

    /**
     * Ends the current run: the next run has the other colour, as advancePass.
     */
    public void commit() {
        advancePass();
    }

    public void advancePass() {
        ++passes;
        // ranges has two entries, so current alternates between 0 and 1, while passes grows on
        // every call.
        current = ++current == ranges.length ? 0 : current;
    }
}
