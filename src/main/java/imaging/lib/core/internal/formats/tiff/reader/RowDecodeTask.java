package imaging.lib.core.internal.formats.tiff.reader;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;

/**
 * Splits an area of a tiled TIFF image into the parts of its tiles, has each part decoded in the
 * tile's own coordinates, and passes the pixels on in image coordinates.
 */
public final class RowDecodeTask {
    private final int imageWidth;
    private final int tileWidth;
    private final int tileHeight;
    private final ShapeMapper output;

    public RowDecodeTask(int imageWidth, int tileWidth, int tileHeight, ShapeMapper output) {
        this.imageWidth = imageWidth;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.output = output;
    }

    public void decodeRowCodes(IntRectangle area, RowDecodeListener listener) {
        if (area.isEmpty()) {
            return;
        }
        int tilesAcross = (imageWidth + tileWidth - 1) / tileWidth;
        for (int row = area.getY() / tileHeight; row <= (area.getMaxY() - 1) / tileHeight; row++) {
            for (int column = area.getX() / tileWidth; column <= (area.getMaxX() - 1) / tileWidth; column++) {
                int x = column * tileWidth;
                int y = row * tileHeight;
                IntRectangle part = IntRectangle.intersect(new IntRectangle(x, y, tileWidth, tileHeight), area);
                if (part.isEmpty()) {
                    continue;
                }
                int[] pixels = listener.decodeRowCodes(row * tilesAcross + column, column, row,
                        new IntRectangle(part.getX() - x, part.getY() - y, part.getWidth(), part.getHeight()));
                output.map(part, pixels, part.getLocation(), new Point2(part.getMaxX(), part.getMaxY()));
            }
        }
    }
}
