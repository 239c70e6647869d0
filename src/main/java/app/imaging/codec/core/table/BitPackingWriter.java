package app.imaging.codec.core.table;

import app.files.stream.AsyncStream;
import com.github.jaiimageio.jpeg2000.impl.J2KImageReader;
import com.github.jaiimageio.jpeg2000.impl.J2KImageReaderSpi;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

/**
 * Decodes a JPEG 2000 stream (a JP2 file or a bare codestream) into its samples, 8 bits each,
 * the components of a pixel side by side and the rows top to bottom, and hands them out one
 * byte at a time.
 */
public final class BitPackingWriter {
    private final AsyncStream source;
    private byte[] samples = new byte[0];
    private int position;

    public BitPackingWriter(AsyncStream source) {
        this.source = source;
    }

    /**
     * Reads the rest of the source and decodes it.
     */
    public void start() {
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = this.source.read(buffer, 0, buffer.length)) > 0) {
            encoded.write(buffer, 0, count);
        }
        J2KImageReader reader = new J2KImageReader(new J2KImageReaderSpi());
        try (ImageInputStream input = ImageIO.createImageInputStream(new ByteArrayInputStream(encoded.toByteArray()))) {
            reader.setInput(input);
            BufferedImage image = reader.read(0);
            Raster raster = image.getRaster();
            int bands = raster.getNumBands();
            int width = raster.getWidth();
            int height = raster.getHeight();
            this.samples = new byte[width * height * bands];
            int at = 0;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    for (int b = 0; b < bands; b++) {
                        int bits = raster.getSampleModel().getSampleSize(b);
                        int value = raster.getSample(x + raster.getMinX(), y + raster.getMinY(), b);
                        this.samples[at++] = (byte) (bits > 8 ? value >> bits - 8 : value);
                    }
                }
            }
            this.position = 0;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot decode the JPEG 2000 stream: " + e.getMessage(), e);
        } finally {
            reader.dispose();
        }
    }

    /**
     * The next decoded byte, or -1 after the last.
     */
    public int next() {
        return this.position < this.samples.length ? this.samples[this.position++] & 0xff : -1;
    }
}
