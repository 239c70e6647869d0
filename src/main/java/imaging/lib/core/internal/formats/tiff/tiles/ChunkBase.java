package imaging.lib.core.internal.formats.tiff.tiles;

import lib.common.geometry.IntRectangle;

/**
 * Decodes one tile of a tiled image.
 */
public interface ChunkBase {
    /**
     * Decodes the part area, in the tile's own coordinates, of the tile at column sx and row sy,
     * whose index in the tile arrays is tileIndex. Returns the pixels of that part, or null when
     * the decoder has handed them on itself.
     */
    int[] readTile(int tileIndex, int sx, int sy, IntRectangle area);
}
