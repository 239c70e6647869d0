/*
 * Acts as an ImageIO reader bound to its provider but decodes nothing. Its image list starts empty
 * and nothing in this class adds to it, so the reported image count is zero. Every size, type,
 * metadata and read query throws UnsupportedOperationException.
 */
package imageio.stub;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;

/**
 * The type Wmf image reader.
 */
public class WmfImageReader extends ImageReader {
    private boolean parsed = false;
    /**
     * Backs getNumImages. It is private and nothing here adds to it, so it stays empty.
     */
    private List<BufferedImage> images = new ArrayList<>();

    /**
     * Instantiates a new Wmf image reader.
     *
     * @param originatingProvider the spi
     */
    public WmfImageReader(ImageReaderSpi originatingProvider) {
        // Passes the provider to ImageReader, which returns it from getOriginatingProvider.
        super(originatingProvider);
    }

    @Override
    public int getNumImages(boolean allowSearch) {
        // allowSearch is ignored because the count comes straight from the list, with no stream
        // scan.
        return images.size();
    }

    @Override
    public int getWidth(int imageIndex) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getHeight(int imageIndex) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IIOMetadata getStreamMetadata() {
        throw new UnsupportedOperationException();
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) {
        // Throws for every index, including zero, because no decoded image is held.
        throw new UnsupportedOperationException();
    }
}
