package app.forms.widget;

import app.array.NumberParser;
import app.collections.OpenHashTable;

/**
 * Represents helper class for numbering sections.
 */
public final class SectionNumber {

    /**
     * Section root.
     */
    private Track root;

    /**
     * Section children.
     */
    private FieldMarker[] children;

    private int depth;

    /**
     * Current number at each level.
     */
    private OpenHashTable counter = new OpenHashTable();

    /**
     * Returns the root element of this section.
     */
    public final Track getRoot() {
        return root;
    }

    /**
     * Returns the direct section children.
     */
    public final FieldMarker[] getChildren() {
        return this.children;
    }

    /**
     * Returns the number of direct section children.
     */
    public final int getChildCount() {
        return this.children.length;
    }

    final int getDepth() {
        return depth;
    }

    final OpenHashTable getCounter() {
        return counter;
    }

    /**
     * Increments the number at the given level, clears the deeper levels
     * and returns the dotted section number.
     *
     * @param level
     */
    final String formatNumber(int level) {
        // Levels are 1-based. A level below 1 yields "".
        String number = "";

        // Example with an empty counter: formatNumber(2) returns "1.1", then formatNumber(2)
        // returns "1.2", formatNumber(1) returns "2", and formatNumber(2) returns "2.1". A level
        // seen for the first time starts at 1 rather than being incremented.
        for (int i = 1; i <= level; i++) {
            if (counter.get(i) == null) {
                counter.set(i, 1);
            } else if (i == level) {
                counter.set(i, NumberParser.parseLastIndex(counter.get(i)) + 1);
                // Raising a level clears every deeper level, so those levels restart at 1 on their
                // next use.
                for (int j = i + 1; j <= counter.size(); j++) {
                    counter.set(j, null);
                }
            }
            number += counter.get(i);
            if (i != level) {
                number += ".";
            }
        }
        return number;
    }

    /**
     * @param level
     */
    final void setDepth(int level) {
        this.depth = level;
    }

}
