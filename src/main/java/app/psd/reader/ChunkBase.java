package app.psd.reader;

import lib.common.geometry.IntRectangle;

/**
 * Functional interface for loading pixel data for a tile.
 */
public interface ChunkBase {
    /**
     * Returns the pixels for an area given in tile-local coordinates; null skips the tile.
     */
    int[] loadTile(int tileIndex, int tileColumn, int tileRow, IntRectangle area);
}
