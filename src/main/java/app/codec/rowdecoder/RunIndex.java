/*
 * Maps a character position to the style sheet of the run containing it. Loading walks the
 * reader's run lengths, storing each run's style sheet and, in a parallel list, the cumulative end
 * position of that run. lookupRun binary-searches those ends for a position. getEntry turns a miss
 * into the first style sheet.
 */
package app.codec.rowdecoder;

import app.collections.primitive.IntList;
import app.mapping.GenericList;
import app.parser.EngineDataReader;
import app.parser.ParserOptions;

public class RunIndex {

    /**
     * Cumulative run ends, non-decreasing, with one slot per entry at the same index.
     */
    private IntList decoder;

    private GenericList<ParserOptions> entries;

    public RunIndex() {

        super();
    }

    public RunIndex(EngineDataReader reader) {

        super();
        this.decoder = new IntList();
        this.entries = new GenericList<ParserOptions>();
        this.loadRuns(reader);
    }

    private void loadRuns(EngineDataReader reader) {

        GenericList<Integer> runLengths;
        int runLength;
        int count;
        int a;
        long runEnd = 0L;

        runLengths = reader.getStyleRunLengths();
        count = runLengths.size();
        a = 0;

        // i counts iterations while a indexes both readers; they advance together.
        for (int i = 0; i < count; i++, a++) {

            runLength = runLengths.getAt(a).intValue();

            ParserOptions entry = reader.getStyleSheet(a);
            this.entries.append(entry);

            // one decoder slot per run, holding the end of the characters it covers
            if (runLength > 0)
                runEnd = Math.min(runEnd + runLength, (long) Integer.MAX_VALUE);
            // A zero or negative length still adds a slot equal to the previous end, keeping
            // indexes aligned with entries; summing in long caps the end at Integer.MAX_VALUE
            // instead of overflowing.
            this.decoder.add((int) runEnd);

        }

    }

    public int lookupRun(int arg) {

        // Positions at or beyond the last end return -1.
        if (this.entries != null && arg < this.coveredLength())
            return this.findRun(arg);
        else
            return -1;
    }

    private int coveredLength() {

        int size = this.decoder.size();
        return size == 0 ? 0 : this.decoder.get(size - 1);
    }

    /**
     * Finds the first slot whose end exceeds arg. With ends [3, 3, 7], arg 3 gives index 2, so the
     * empty run at 1 is never chosen, and arg 0 gives index 0.
     */
    private int findRun(int arg) {

        int low = 0;
        int high = this.decoder.size() - 1;

        while (low < high) {

            int mid = (low + high) >>> 1;

            if (this.decoder.get(mid) > arg)
                high = mid;
            else
                low = mid + 1;
        }

        return low;
    }

    public ParserOptions getEntry(int arg) {

        int index = this.lookupRun(arg);

        // An unmatched position falls back to the first style sheet.
        if (index < 0)
            return this.entries.getAt(0);
        else
            return this.entries.getAt(index);
    }
}
