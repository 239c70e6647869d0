package app.core.internal.port.net.runtime.bmp;

import app.core.internal.port.net.runtime.DelegatingImageReader;

import javax.imageio.spi.ImageReaderSpi;

/**
 * Reads BMP images through the BMP reader of the Java runtime.
 */
public class BmpImageReader extends DelegatingImageReader {

    public BmpImageReader(ImageReaderSpi spi) {
        super(spi, "bmp");
    }
}
