package imaging.lib.core.internal.formats.tiff.tiles;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;

/**
 * Splits a requested area of a tiled image into the tiles it crosses, left to right and top to
 * bottom, and passes the pixels each tile returns on to the sink.
 */
public final class ChunkHandler {
    private final int imageWidth;
    private final int tileWidth;
    private final int tileHeight;
    private final ShapeMapper sink;

    public ChunkHandler(int imageWidth, int tileWidth, int tileHeight, ShapeMapper sink) {
        this.imageWidth = imageWidth;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.sink = sink;
    }

    /**
     * Tiles are numbered row by row. For example, an image 600 wide in tiles 256 wide has 3 tiles
     * a row, so the tile at column 1 of row 2 has index 7.
     */
    public void process(IntRectangle bounds, ChunkBase decoder) {
        if (bounds.isEmpty()) {
            return;
        }
        int tilesAcross = (this.imageWidth + this.tileWidth - 1) / this.tileWidth;
        int firstColumn = bounds.getMinX() / this.tileWidth;
        int lastColumn = (bounds.getMaxX() - 1) / this.tileWidth;
        int firstRow = bounds.getMinY() / this.tileHeight;
        int lastRow = (bounds.getMaxY() - 1) / this.tileHeight;
        for (int sy = firstRow; sy <= lastRow; sy++) {
            for (int sx = firstColumn; sx <= lastColumn; sx++) {
                int left = sx * this.tileWidth;
                int top = sy * this.tileHeight;
                IntRectangle part = IntRectangle.intersection(bounds,
                        new IntRectangle(left, top, this.tileWidth, this.tileHeight));
                if (part.isEmpty()) {
                    continue;
                }
                IntRectangle area = new IntRectangle(part.getMinX() - left, part.getMinY() - top,
                        part.getWidth(), part.getHeight());
                int[] pixels = decoder.readTile(sy * tilesAcross + sx, sx, sy, area);
                if (pixels != null) {
                    this.sink.map(part, pixels, part.getLocation(), new Point2(part.getMaxX(), part.getMaxY()));
                }
            }
        }
    }
}
