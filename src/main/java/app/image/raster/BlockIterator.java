/*
 * Calls an action width times per row for height rows, passing the same pixel writer and byte
 * cursor every time, then moves both to their next row.
 */
package app.image.raster;

public class BlockIterator {
	public interface BlockAction {
		void apply(BitPackingWriter pixelWriter, ByteCursor bitCursor);
	}

	private int width;
	private int height;
	private BitPackingWriter cursor;
	private ByteCursor stream;

	/**
	 * The first two arguments are not stored; the starting point comes from the cursors.
	 */
	public BlockIterator(int unusedX, int unusedY, int width, int height,
			BitPackingWriter pixelWriter, ByteCursor bitCursor) {
		this.width = width;
		this.height = height;
		this.cursor = pixelWriter;
		this.stream = bitCursor;
	}

	public void forEachBlock(BlockAction action) {
		for (int by = 0; by < height; by++) {
			for (int bx = 0; bx < width; bx++) {
				action.apply(cursor, stream);
			}
			cursor.nextRow();
			stream.nextRow();
		}
	}
}
