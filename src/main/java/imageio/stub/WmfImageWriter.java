/*
 * Acts as an ImageIO writer bound to its provider but encodes nothing: each metadata default, each
 * metadata conversion and the write call throw UnsupportedOperationException.
 */
package imageio.stub;

import javax.imageio.IIOImage;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

/**
 * The type Wmf image writer.
 */
public class WmfImageWriter extends ImageWriter {
    private boolean writing = false;

    /**
     * Instantiates a new Wmf image writer.
     *
     * @param originatingProvider the spi
     */
    public WmfImageWriter(ImageWriterSpi originatingProvider) {
        // Passes the provider to ImageWriter, which returns it from getOriginatingProvider.
        super(originatingProvider);
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws for any input, so callers cannot get converted stream metadata from this writer.
     */
    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        throw new UnsupportedOperationException();
    }

    @Override
    public IIOMetadata convertImageMetadata(
            IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage iioImage, ImageWriteParam param) {
        // ImageIO.write ends up in this method, so it gets this exception and nothing is written
        // to the output.
        throw new UnsupportedOperationException();
    }
}
