package app.psd.reader;

import app.buffer.view.PixelSink;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;

/**
 * Loads the image chunks (tiles) covering an area and passes their pixels to a ShapeMapper.
 */
public class ChunkHandler {

    private final int imageWidth;
    private final int tileWidth;
    private final int tileHeight;
    private final ShapeMapper mapper;

    public ChunkHandler(int width, int tileW, int tileH, ShapeMapper shapeMapper) {
        this.imageWidth = width;
        this.tileWidth = tileW;
        this.tileHeight = tileH;
        this.mapper = shapeMapper;
    }

    /**
     * Decodes all tiles intersecting the given area using the provided loader.
     *
     * @param area The region of interest.
     * @param tileSource Loader that returns the pixels for a tile.
     */
    public void forEachTile(IntRectangle area, ChunkBase tileSource) {
        // Total columns based on imageWidth
        int tilesPerRow = (imageWidth + tileWidth - 1) / tileWidth;

        // First and last tile rows touched, inclusive: the last covered pixel row is minY + height
        // - 1. With tileHeight 64, minY 70 and height 100, rows 1 to 2 (169 / 64 = 2).
        int startRow = area.getMinY() / tileHeight;
        int endRow   = (area.getMinY() + area.getHeight() - 1) / tileHeight;

        int startCol = area.getMinX() / tileWidth;
        int endCol   = (area.getMinX() + area.getWidth() - 1) / tileWidth;

        for (int row = startRow; row <= endRow; row++) {
            int tileY = row * tileHeight;
            // Only the first row starts partway into its tile; later rows start at its top. With
            // minY 70 and tileHeight 64, offsetY is 6.
            int offsetY = (row == startRow) ? area.getMinY() % tileHeight : 0;
            // The last row stops at the area's max Y; other rows run to the tile's bottom edge.
            int clippedHeight = (row == endRow)
                    ? area.getMaxY() - tileY - offsetY
                    : tileHeight - offsetY;

            // Collect this row of tiles in one sink and hand it to the mapper once
            if (endCol > startCol) {
                IntRectangle rowClip = new IntRectangle(area.getMinX(), tileY + offsetY, area.getWidth(), clippedHeight);
                PixelSink rowSink = new PixelSink(rowClip.copy());
                for (int col = startCol; col <= endCol; col++) {
                    int tileX = col * tileWidth;
                    int offsetX = (col == startCol) ? area.getMinX() % tileWidth : 0;
                    int clippedWidth = (col == endCol)
                            ? area.getMaxX() - tileX - offsetX
                            : tileWidth - offsetX;

                    // Row-major tile number. With 2 tiles per row, row 1, column 0 is tile 2.
                    int tileGlobalIndex = row * tilesPerRow + col;

                    // The region stays tile-local for the loader and is moved to image coordinates
                    // only after loading.
                    IntRectangle tileRegion = new IntRectangle(offsetX, offsetY, clippedWidth, clippedHeight);
                    int[] tilePixels = tileSource.loadTile(tileGlobalIndex, col, row, tileRegion.copy());

                    // A tile with no pixels leaves its part of the sink unfilled.
                    if (tilePixels != null) {
                        // Convert to absolute coordinates and fill the sink
                        tileRegion.offset(tileX, tileY);
                        rowSink.map(tileRegion, tilePixels,
                            tileRegion.getLocation(),
                            new Point2(tileRegion.getMaxX(), tileRegion.getMaxY()));
                    }
                }
                // Apply accumulated row in a single mapper call
                if (rowSink.getPixels() != null) {
                    mapper.map(rowClip, rowSink.getPixels(), rowClip.getLocation(), new Point2(rowClip.getMaxX(), rowClip.getMaxY()));
                }
            } else if (endCol == startCol) {
                int col = startCol;
                int tileX = col * tileWidth;
                int offsetX = area.getMinX() % tileWidth;
                int clippedWidth = area.getMaxX() - tileX - offsetX;
                int tileGlobalIndex = row * tilesPerRow + col;
                IntRectangle clip = new IntRectangle(offsetX, offsetY, clippedWidth, clippedHeight);
                // Loaded before the offset below, so the loader sees tile-local coordinates.
                int[] tilePixels = tileSource.loadTile(tileGlobalIndex, col, row, clip);
                if (tilePixels != null) {
                    clip.offset(tileX, tileY);
                    mapper.map(clip, tilePixels, clip.getLocation(), new Point2(clip.getMaxX(), clip.getMaxY()));
                }
            }
        }
    }
}
