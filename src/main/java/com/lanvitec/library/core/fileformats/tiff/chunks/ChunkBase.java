package com.lanvitec.library.core.fileformats.tiff.chunks;

import lib.common.geometry.IntRectangle;

/**
 * Decodes one strip or tile of a TIFF image for a part of the image.
 */
public interface ChunkBase {
    /**
     * Decodes the block with the given index, at grid column px and grid row py, for the area,
     * which lies inside that block.
     *
     * @return the area's pixels, row by row, or null when the decoder wrote them itself
     */
    int[] decodeRegion(int index, int px, int py, IntRectangle area);
}
