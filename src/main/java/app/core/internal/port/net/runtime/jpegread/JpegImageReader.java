package app.core.internal.port.net.runtime.jpegread;

import app.core.internal.port.net.runtime.DelegatingImageReader;

import javax.imageio.spi.ImageReaderSpi;

/**
 * Reads JPEG images through the JPEG reader of the Java runtime.
 */
public class JpegImageReader extends DelegatingImageReader {

    public JpegImageReader(ImageReaderSpi spi) {
        super(spi, "jpeg");
    }
}
