/*
 * Holds channel counts plus lazily built curve arrays, a grid table and a matrix for a curve set
 * tag. Each ensure or get-or-create method builds its object on the first call and returns that
 * same instance afterwards. The plain getters return whatever has been built so far, which is null
 * before the matching call. Array lengths come from singleChannel and the channel counts, so set
 * those fields before any ensure method runs.
 */
package app.color.tags;

import color.clut.Clut;
import color.clut.ColorMatrix;

@SuppressWarnings("WeakerAccess")
public abstract class CurveSetBase extends TagBase {
    //region Fields
    protected boolean singleChannel = true;
    protected byte inputChannels = 0;
    protected byte outputChannels = 0;

    private CurveSegment[] inputTables = null;
    private CurveSegment[] outputTables = null;
    private CurveSegment[] gridTables = null;
    private Clut cachedTable = null;
    private ColorMatrix cachedLut = null;
    //endregion Fields

    //region Methods
    /**
     * Caches the table for the given dimensions.
     */
    public Clut getTable(byte numRows, byte numCols) {
        // Only the first call creates the table; later calls return it whatever numRows and
        // numCols they pass.
        return (cachedTable == null) ? (cachedTable = Clut.create(inputChannels, outputChannels, numRows, numCols)) : cachedTable;
    }

    public CurveSegment[] ensureGridTables() {
        // Has inputChannels slots when singleChannel is true, otherwise outputChannels slots, all
        // starting null.
        return (gridTables == null) ? (gridTables = new CurveSegment[(singleChannel) ? inputChannels : outputChannels]) : gridTables;
    }

    public byte getOutputChannels() {
        return outputChannels;
    }

    public void onRangeChanged(long channels, long outputChannels) {
    }

    public ColorMatrix getOrCreateLut(float[] matrix) {
        // Once a matrix is cached, the array passed on later calls is not used.
        return (cachedLut == null) ? (cachedLut = new ColorMatrix(matrix)) : cachedLut;
    }

    public ColorMatrix getCachedLut() {
        return cachedLut;
    }

    public CurveSegment[] getInputTables() {
        return inputTables;
    }

    public CurveSegment[] getOutputTables() {
        return outputTables;
    }

    public boolean isSingleChannel() {
        return singleChannel;
    }

    public boolean usesLut() {
        return false;
    }

    public Clut getCachedTable() {
        return cachedTable;
    }

    public byte getInputChannels() {
        return inputChannels;
    }

    public CurveSegment[] getGridTables() {
        return gridTables;
    }

    public CurveSegment[] ensureInputTables() {
        // This uses outputChannels when singleChannel is true, so 3 inputs and 4 outputs give 4
        // slots.
        return (inputTables == null) ? (inputTables = new CurveSegment[(!singleChannel) ? inputChannels : outputChannels]) : inputTables;
    }

    public CurveSegment[] ensureOutputTables() {
        return (outputTables == null) ? (outputTables = new CurveSegment[(singleChannel) ? inputChannels : outputChannels]) : outputTables;
    }
    //endregion Methods
}
