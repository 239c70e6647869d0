package codec.filter;

import static org.junit.Assert.assertArrayEquals;

import app.files.stream.ByteArrayStream;
import com.github.jaiimageio.jpeg2000.J2KImageWriteParam;
import com.github.jaiimageio.jpeg2000.impl.J2KImageWriter;
import com.github.jaiimageio.jpeg2000.impl.J2KImageWriterSpi;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;

public class PixelFilterTest {

    /** A lossless JPEG 2000 grey image comes out as its samples, row by row, and nothing after. */
    @Test
    public void decodesSamplesOnly() throws Exception {
        byte[] samples = {0, 10, 20, 30, 40, 50, 60, 70, (byte) 200, (byte) 210, (byte) 220, (byte) 255};
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_BYTE_GRAY);
        image.getRaster().setDataElements(0, 0, 4, 3, samples);

        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        J2KImageWriter writer = new J2KImageWriter(new J2KImageWriterSpi());
        try (ImageOutputStream out = ImageIO.createImageOutputStream(encoded)) {
            writer.setOutput(out);
            J2KImageWriteParam param = new J2KImageWriteParam();
            param.setLossless(true);
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            writer.dispose();
        }

        ByteArrayStream output = new ByteArrayStream();
        new PixelFilter().apply(new ByteArrayStream(encoded.toByteArray()), output, 0);

        assertArrayEquals(samples, Arrays.copyOf(output.getBuffer(), (int) output.getLength()));
    }
}
