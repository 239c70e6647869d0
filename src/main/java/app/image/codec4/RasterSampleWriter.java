package app.image.codec4;

import java.awt.image.WritableRaster;
import app.image.raster.ByteCursor;
import app.image.raster.RegionIterator.RegionAction;

/**
 * Each call reads one byte from the cursor and stores it in band 0 at (x, y). The xd and yd
 * arguments are ignored.
 */
final class RasterSampleWriter implements RegionAction {

	/**
	 * A raster to write.
	 */
    private WritableRaster raster;

	/**
	 * Create a new sample writer action.
	 *
	 * @param owner An owner decoder instance.
	 * @param raster A raster to write.
	 */
    RasterSampleWriter(AbstractImageConverter owner, WritableRaster raster) {
        this.raster = raster;
    }

	/**
	 * Write the next sample to the first band of the raster.
	 *
	 * @param xd An unused x coordinate.
	 * @param yd An unused y coordinate.
	 * @param x A x raster coordinate to write.
	 * @param y A y raster coordinate to write.
	 * @param cursor A cursor to read the sample.
	 */
	@Override
	public final void apply(int xd, int yd, int x, int y, ByteCursor cursor) {
        byte sample = cursor.readByte();
		raster.setSample(x, y, 0, sample);
	}
}
