package font.opentype.table;

/**
 * The Private dictionary of a Type 1 font: what its char strings need to be run (lenIV and the
 * Subrs table) and the alignment zones that hinting reads.
 */
final class TransformState {
    private EntryTable table = new EntryTable();
    private int lenIV = 4;
    private double[] blueValues;
    private double[] otherBlues;
    private double blueScale;
    private int blueShift;

    /**
     * The Subrs table the char string interpreter calls into.
     */
    public final EntryTable getTable() {
        return this.table;
    }

    public final void setTable(EntryTable value) {
        this.table = value;
    }

    public final int getLenIV() {
        return this.lenIV;
    }

    public final void setLenIV(int value) {
        this.lenIV = value;
    }

    public final void setBlueValues(double[] value) {
        this.blueValues = value;
    }

    public final void setOtherBlues(double[] value) {
        this.otherBlues = value;
    }

    public final void setBlueScale(double value) {
        this.blueScale = value;
    }

    public final void setBlueShift(int value) {
        this.blueShift = value;
    }
}
