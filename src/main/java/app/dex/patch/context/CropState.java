package app.dex.patch.context;

import lib.common.data.Element3;
import app.buffer2.FixedBuffer;
import app.mapping.IntMap;

public class CropState {

    private final IntMap<Integer, Element3> regions = new IntMap<>();
    private final IntMap<Integer, FixedBuffer> sizes = new IntMap<>();
    /**
     * Starts at -1, meaning nothing is selected until a value is set.
     */
    private short selectedIndex = -1;

    /**
     * Gets the sizes.
     * @return The map of sizes.
     */
    public IntMap<Integer, FixedBuffer> getSizes() {
        // Returns the live map, not a copy, so callers edit this state directly.
        return sizes;
    }

    /**
     * Gets the regions.
     * @return The map of regions.
     */
    public IntMap<Integer, Element3> getRegions() {
        return regions;
    }

    /**
     * Sets the selected index.
     * @param value The selected index.
     */
    public void setSelectedIndex(short value) {
        selectedIndex = value;
    }

    /**
     * Gets the selected index.
     * @return The selected index.
     */
    public short getSelectedIndex() {
        return selectedIndex;
    }
}
