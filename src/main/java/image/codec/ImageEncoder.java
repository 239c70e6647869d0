package image.codec;

import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;

public class ImageEncoder extends ImageWriter {
	
	public ImageEncoder(ImageWriterSpi spi) {
		super(spi);
	}
	
	/**
	 * Writer options start off: uncompressed, quality 0, not progressive.
	 */
	private boolean compressed = false;
	private int quality = 0;
	private boolean progressive = false;
	private long[] offsets = null;
}
