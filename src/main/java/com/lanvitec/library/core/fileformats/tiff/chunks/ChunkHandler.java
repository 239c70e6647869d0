package com.lanvitec.library.core.fileformats.tiff.chunks;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;

/**
 * Splits a requested area into the strips or tiles of a TIFF image. Blocks are numbered row by
 * row, as TIFF stores their offsets; strips are blocks as wide as the image.
 */
public final class ChunkHandler {
    private final int imageWidth;
    private final int blockWidth;
    private final int blockHeight;
    private final ShapeMapper output;

    public ChunkHandler(int imageWidth, int blockWidth, int blockHeight, ShapeMapper output) {
        this.imageWidth = imageWidth;
        this.blockWidth = blockWidth;
        this.blockHeight = blockHeight;
        this.output = output;
    }

    /**
     * Decodes every block the area touches, for the part of the area inside it, and passes
     * returned pixels on to the output.
     */
    public void process(IntRectangle area, ChunkBase decoder) {
        if (area.isEmpty()) {
            return;
        }
        int blocksAcross = (imageWidth + blockWidth - 1) / blockWidth;
        int firstColumn = area.getX() / blockWidth;
        int lastColumn = (area.getMaxX() - 1) / blockWidth;
        int firstRow = area.getY() / blockHeight;
        int lastRow = (area.getMaxY() - 1) / blockHeight;
        for (int py = firstRow; py <= lastRow; py++) {
            for (int px = firstColumn; px <= lastColumn; px++) {
                IntRectangle block = new IntRectangle(px * blockWidth, py * blockHeight, blockWidth, blockHeight);
                IntRectangle part = IntRectangle.intersect(block, area);
                if (part.isEmpty()) {
                    continue;
                }
                int[] pixels = decoder.decodeRegion(py * blocksAcross + px, px, py, part);
                if (pixels != null) {
                    output.map(part, pixels, part.getLocation(), new Point2(part.getMaxX(), part.getMaxY()));
                }
            }
        }
    }
}
