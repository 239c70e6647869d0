package insn.offsets;

import lib.common.geometry.ListWrapper;
import lib.common.model.BaseValue;
import lib.common.model.DelegatingIntHolder;
import lib.common.model.Tally2;

/**
 * Object-table slots of a metafile record list. A Tally2 creates an object and holds its slot, a
 * DelegatingIntHolder deletes the object it points at and frees that slot, and a BoundCounter
 * selects an object by reading its slot. Slots are handed out lowest free first, from 0, as a
 * player fills its object table.
 */
public final class InsnOffsets {

    /**
     * The slots in use while a record list is walked. One state carries over between walks, so
     * records written after others continue from the slots those left.
     */
    public static final class FixerState {
        private boolean[] used = new boolean[16];

        int take() {
            int slot = 0;
            while (slot < used.length && used[slot]) {
                slot++;
            }
            if (slot == used.length) {
                boolean[] grown = new boolean[used.length * 2];
                System.arraycopy(used, 0, grown, 0, used.length);
                used = grown;
            }
            used[slot] = true;
            return slot;
        }

        void release(int slot) {
            if (slot >= 0 && slot < used.length) {
                used[slot] = false;
            }
        }
    }

    private InsnOffsets() {
    }

    /**
     * Gives a created object the lowest free slot, or frees the slot of a deleted one.
     */
    public static void fixOffsets(BaseValue record, FixerState state) {
        if (record instanceof Tally2) {
            ((Tally2) record).setValue(state.take());
        } else if (record instanceof DelegatingIntHolder) {
            state.release(((DelegatingIntHolder) record).getValue());
        }
    }

    /**
     * Renumbers the slots of every record of the list, in list order.
     */
    public static void fixList(ListWrapper<?> records) {
        FixerState state = new FixerState();
        for (int i = 0; i < records.size(); i++) {
            Object record = records.get(i);
            if (record instanceof BaseValue) {
                fixOffsets((BaseValue) record, state);
            }
        }
    }

    /**
     * Sets each created object to the slot that order gives for its current number.
     */
    public static void remapOffsets(ListWrapper<?> records, int[] order) {
        for (int i = 0; i < records.size(); i++) {
            Object record = records.get(i);
            if (record instanceof Tally2) {
                Tally2 created = (Tally2) record;
                int index = created.getValue();
                if (index >= 0 && index < order.length) {
                    created.setValue(order[index]);
                }
            }
        }
    }

    /**
     * The size of the object table the list needs: the highest slot plus one, 0 without objects.
     */
    public static int maxDepthOf(ListWrapper<?> records) {
        int depth = 0;
        for (int i = 0; i < records.size(); i++) {
            depth = Math.max(depth, depthOf(records.get(i)));
        }
        return depth;
    }

    public static int maxDepth(BaseValue[] records) {
        int depth = 0;
        for (BaseValue record : records) {
            depth = Math.max(depth, depthOf(record));
        }
        return depth;
    }

    private static int depthOf(Object record) {
        return record instanceof Tally2 ? ((Tally2) record).getValue() + 1 : 0;
    }
}
