package image.codec;

import app.core.lib.media.io.BaseHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.spi.ImageReaderSpi;

/**
 * Image reader built from its service provider; all decoding state below starts empty, unloaded
 * and at image index 0.
 */
public class ImageDecoder extends ImageReader {
	
	public ImageDecoder(ImageReaderSpi spi) {
		super(spi);
	}


    private BaseHeader header = null;

	private boolean					loaded			= false;
	private int						imageIndex		= 0;
	private boolean					aborted			= false;
    /**
     * Type specifier lists keyed by image index; starts empty.
     */
    private Map<Integer, List<ImageTypeSpecifier>> imageTypes = new HashMap<Integer, List<ImageTypeSpecifier>>();
}
