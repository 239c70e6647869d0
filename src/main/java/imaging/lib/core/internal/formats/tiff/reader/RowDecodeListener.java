package imaging.lib.core.internal.formats.tiff.reader;

import lib.common.geometry.IntRectangle;

/**
 * Decodes one tile of a TIFF image for a part of the image.
 */
public interface RowDecodeListener {
    /**
     * Decodes the tile with the given index, at grid column column and grid row row.
     *
     * @param offset The tile index, counted row by row as TIFF stores the tile offsets.
     * @param column The tile's grid column.
     * @param row The tile's grid row.
     * @param area The part wanted, in the tile's own coordinates.
     * @return the part's pixels, row by row
     */
    int[] decodeRowCodes(int offset, int column, int row, IntRectangle area);
}
