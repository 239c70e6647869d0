package app.image.rect;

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
 * The Image I/O writer for JPEG. The encoding is done by the JPEG writer the Java runtime
 * installs; this writer hands it the output, the parameters and the images.
 */
public class RectWriter extends ImageWriter {
    private ImageWriter jpegWriter;

    public RectWriter(ImageWriterSpi provider) {
        super(provider);
    }

    private ImageWriter jpegWriter() {
        if (jpegWriter == null) {
            Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
            if (!writers.hasNext()) {
                throw new IllegalStateException("No JPEG writer is installed.");
            }
            jpegWriter = writers.next();
        }
        return jpegWriter;
    }

    @Override
    public void setOutput(Object output) {
        super.setOutput(output);
        jpegWriter().setOutput(output);
    }

    @Override
    public ImageWriteParam getDefaultWriteParam() {
        return jpegWriter().getDefaultWriteParam();
    }

    @Override
    public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException {
        jpegWriter().write(streamMetadata, image, param);
    }

    @Override
    public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param) {
        return jpegWriter().getDefaultImageMetadata(imageType, param);
    }

    @Override
    public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param) {
        return jpegWriter().convertImageMetadata(inData, imageType, param);
    }

    @Override
    public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param) {
        return jpegWriter().getDefaultStreamMetadata(param);
    }

    @Override
    public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param) {
        return jpegWriter().convertStreamMetadata(inData, param);
    }

    @Override
    public void dispose() {
        if (jpegWriter != null) {
            jpegWriter.dispose();
        }
        super.dispose();
    }
}
