/*
 * Groups text runs by depth into WrapState entries. For each depth it keeps the largest resolved
 * width (stored as flags), the largest height and width, and a running offset. addRun creates an
 * entry the first time it sees a depth, shifts a continuing run by the previous run's ratio, and
 * then appends the run. computeOverhang reads the first run at a depth to get a negative overhang
 * for bold text.
 */
package app.layout;

import app.arrays.dynamic.SystemStrings;
import app.codec.rowdecoder.TextRun;
import app.codec.rowdecoder.WrapState;
import app.dex.util.access.TypeUtil;
import app.mapping.GenericList;
import app.mapping.IntMap;

public class RunCache {
    private final IntMap<Integer, WrapState> entries;
    /**
     * Seeds the offset of each WrapState that addRun creates.
     */
    private int startOffset;

    public RunCache(int offset) {
        this.entries = new IntMap<>();
        startOffset = offset;
    }

    public final WrapState getEntry(int i) {
        return entries.get(i);
    }

    public final int entryCount() {
        return entries.size();
    }

    public final int computeOverhang(TextRun run) {
        int i2 = 0;
        if (this.entries.containsKey(run.getDepth())) {
            float f;
            // An entry always holds at least its first run, because addRun appends after creating
            // an entry.
            TextRun subRunPt0 = this.entries.get(run.getDepth()).getItems().getAt(0);
            if (subRunPt0.getSource().isBold()) {
                // Bold italic uses a larger factor than plain bold; for text that is not bold the
                // factor is 1, so the overhang stays 0.
                f = subRunPt0.getSource().isItalic() ? 1.3649999f : 1.3f;
            } else {
                f = 1.0f;
            }
            if (f > 1.0f) {
                // Line index per character of the name times the extra factor, negated; e.g. line
                // index 100, a 10-character name and bold only give about -3.
                i2 = 0 - TypeUtil.roundToInt(((float) subRunPt0.getLineIndex() / ((float) subRunPt0.getName().length())) * (f - 1.0f));
            }
        }
        return i2;
    }

    public final void removeEntry(int i) {
        this.entries.remove(i);
    }

    public final void addRun(TextRun parmDefaultValue, boolean parmCheckSquell) {
        int i = parmDefaultValue.getDepth();
        // z is true when the depth has no stored runs yet, which makes the maximum updates below
        // take this run's values unconditionally.
        boolean z = (this.entries.containsKey(i) && this.entries.get(i).getItems().size() > 0) ? false : true;
        if (!this.entries.containsKey(i)) {
            this.entries.put(i, new WrapState(i, parmDefaultValue.getTrailing(), this.startOffset));
        } else {
            // When the check flag is set, the run keeps its own offsets.
            if (!parmCheckSquell) {
                if (!z) {
                    // Continue from the last run already stored for this depth.
                    GenericList<TextRun> items = this.entries.get(i).getItems();
                    TextRun last = items.getAt(items.size() - 1);
                    parmDefaultValue.setXOffset(parmDefaultValue.getXOffset() + last.getRatio());
                    parmDefaultValue.setYOffset(parmDefaultValue.getYOffset() + last.getRatio());
                }
            }
        }
        int i3 = parmDefaultValue.getBaseIndex();
        int i4 = parmDefaultValue.getSpan();
        // The base index is clamped to the span and also written back to the run.
        if (i3 > i4) {
            i3 = i4;
            parmDefaultValue.setBaseIndex(i4);
        }
        int i5 = parmDefaultValue.getResolvedWidth();
        // Flags keep the largest resolved width seen at this depth.
        if (z || this.entries.get(i).getFlags() < i5) {
            this.entries.get(i).setFlags(i5);
        }
        // Runs with a blank name do not widen the bounds.
        int i2 = SystemStrings.isNullOrEmpty(SystemStrings.trim(parmDefaultValue.getName())) && !parmCheckSquell ? 1 : 0;
        if (i2 == 0) {
            if (z || this.entries.get(i).getHeight() < i3) {
                this.entries.get(i).setHeight(i3);
            }
        }
        if (i2 == 0) {
            if (z || this.entries.get(i).getWidth() < i4) {
                this.entries.get(i).setWidth(i4);
            }
        }
        WrapState state = this.entries.get(i);
        // The running offset grows by the run's weight plus its x offset, which may have been
        // shifted above, truncated to an int.
        state.setOffset(state.getOffset() + (int) (parmDefaultValue.getWeight() + parmDefaultValue.getXOffset()));
        // The run is appended last, so the next call at this depth continues from it.
        this.entries.get(i).getItems().append(parmDefaultValue);
    }
}
