/*
 * An ImageIO reader that serves one image held in the image field instead of decoding stream
 * input. Size queries and read delegate to that object and ignore the image index, while the
 * metadata and image-type queries return null.
 */
package lib.common.internal.imagereader;


import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;

public class StreamImageReader extends ImageReader {

	public StreamImageReader(ImageReaderSpi spi) {
		super(spi);
	}

	private boolean closed = false;

	private ArgumentNullException image = null;
	private boolean initialized = false;

	@Override
	public int getNumImages(boolean allowSearch) throws IOException {
		// Reports one image only while initialized is true, and zero otherwise.
		return this.initialized ? 1 : 0;
	}

	@Override
	public int getWidth(int imageIndex) throws IOException {
		return this.image.getWidth();
	}

	@Override
	public int getHeight(int imageIndex) throws IOException {
		return this.image.getHeight();
	}

	@Override
	public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException {
		return null;
	}

	@Override
	public IIOMetadata getStreamMetadata() throws IOException {
		return null;
	}

	@Override
	public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
		return null;
	}

	@Override
	public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException {
		// Returns the held object's final value cast to BufferedImage, without consulting the
		// index or the read parameters.
		return ((BufferedImage)this.image.getFinalValue());
	}

}
