package font.opentype.table;

import app.collections.dictionary.ObjectList;

/**
 * The entries of a PostScript array read from a Type 1 font (an Encoding or a Subrs array), in
 * the order they were read, and how far the reading has come.
 */
final class EncodingArray {
    private final ObjectList<EncodingEntry> entries = new ObjectList<>();
    private int position;

    public final ObjectList<EncodingEntry> getEntries() {
        return this.entries;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int value) {
        this.position = value;
    }

    /**
     * The largest code among the entries; Integer.MIN_VALUE when there are none.
     */
    public final int getMaxCode() {
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < this.entries.size(); i++) {
            max = Math.max(max, this.entries.getAt(i).getLimit());
        }
        return max;
    }
}
