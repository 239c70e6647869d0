/*
 * Holds two CodeBlock arrays, each paired with a count, plus an enabled flag. Every member is a
 * plain setter or getter, and the arrays are stored and returned as the same references. Each
 * count is set separately from its array and is not checked against the array length.
 */
package app.codec.stream;

import image.jpeg2000.tile.CodeBlock;

public class BlockTable {
    private CodeBlock[] primaryBands;
    private int primaryCount;

    private int secondaryCount;
    private CodeBlock[] secondaryBands;
    private boolean enabled;

    /**
     * A new table starts enabled. Both arrays stay null and both counts stay 0 until their setters
     * run.
     */
    public BlockTable(){
        this.enabled = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPrimaryCount() {
        return primaryCount;
    }

    public void setPrimaryCount(int primaryCount) {
        this.primaryCount = primaryCount;
    }

    public int getSecondaryCount() {
        return secondaryCount;
    }

    public void setPrimaryBands(CodeBlock[] primaryBands) {
        this.primaryBands = primaryBands;
    }

    public CodeBlock[] getPrimaryBands() {
        return primaryBands;
    }

    public void setSecondaryBands(CodeBlock[] secondaryBands) {
        this.secondaryBands = secondaryBands;
    }

    public CodeBlock[] getSecondaryBands() {
        return secondaryBands;
    }

    public void setSecondaryCount(int secondaryCount) {
        this.secondaryCount = secondaryCount;
    }
}
