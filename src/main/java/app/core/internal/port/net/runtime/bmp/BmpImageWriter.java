package app.core.internal.port.net.runtime.bmp;

import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

/**
 * Writes BMP images through the BMP writer of the Java runtime.
 */
public class BmpImageWriter extends ImageWriter {

    private ImageWriter delegate;

    public BmpImageWriter(ImageWriterSpi provider) {
        super(provider);
    }

    private ImageWriter delegate() {
        if (delegate == null) {
            Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("bmp");
            if (!writers.hasNext()) {
                throw new IllegalStateException("No bmp writer is installed.");
            }
            delegate = writers.next();
        }
        return delegate;
    }

    @Override
    public void setOutput(Object output) {
        super.setOutput(output);
        delegate().setOutput(output);
    }

    @Override
    public ImageWriteParam getDefaultWriteParam() {
        return delegate().getDefaultWriteParam();
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        delegate().write(streamMetadata, image, param);
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        return delegate().getDefaultImageMetadata(imageType, param);
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
        return delegate().convertImageMetadata(inData, imageType, param);
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        return delegate().getDefaultStreamMetadata(param);
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        return delegate().convertStreamMetadata(inData, param);
    }

    @Override
    public void dispose() {
        if (delegate != null) {
            delegate.dispose();
        }
        super.dispose();
    }
}
