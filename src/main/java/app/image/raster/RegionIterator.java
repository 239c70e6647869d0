/*
 * Walks a width-by-height region row by row, giving the action each pixel's position in the region
 * and in the image, plus one shared cursor that advances a row after each row.
 */
package app.image.raster;

public class RegionIterator {
	public interface RegionAction {
		void apply(int xInRegion, int yInRegion, int xInImage, int yInImage,
				ByteCursor bitCursor);
	}

	private int startX;
	private int startY;
	private int width;
	private int height;
	private ByteCursor cursor;

	public RegionIterator(int startX, int startY, int width, int height,
			ByteCursor bitCursor) {
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.height = height;
		this.cursor = bitCursor;
	}

	public void forEachPixel(RegionAction action) {
		for (int yInRegion = 0; yInRegion < height; yInRegion++) {
			for (int xInRegion = 0; xInRegion < width; xInRegion++) {
				// For example, with startX 10 and startY 5, region pixel (2, 3) is reported at
				// image (12, 8).
				action.apply(xInRegion, yInRegion, xInRegion + startX,
						yInRegion + startY, cursor);
			}

			cursor.nextRow();
		}
	}
}
