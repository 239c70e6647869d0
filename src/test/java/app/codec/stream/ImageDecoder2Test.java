package app.codec.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import app.files.stream.ByteArrayStream;
import app.imaging.codec.Jp2Decoder;
import com.github.jaiimageio.jpeg2000.J2KImageWriteParam;
import com.github.jaiimageio.jpeg2000.impl.J2KImageWriter;
import com.github.jaiimageio.jpeg2000.impl.J2KImageWriterSpi;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;

public class ImageDecoder2Test {

    /** A lossless JP2 file of 3 x 2 tiles decodes, tile by tile, to the samples it was made of. */
    @Test
    public void decodesTiledJp2File() throws Exception {
        int width = 40;
        int height = 30;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, (x * 6) << 16 | (y * 8) << 8 | ((x * y) & 0xFF));
            }
        }

        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        J2KImageWriter writer = new J2KImageWriter(new J2KImageWriterSpi());
        try (ImageOutputStream out = ImageIO.createImageOutputStream(encoded)) {
            writer.setOutput(out);
            J2KImageWriteParam param = new J2KImageWriteParam();
            param.setLossless(true);
            param.setTilingMode(ImageWriteParam.MODE_EXPLICIT);
            param.setTiling(16, 16, 0, 0);
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            writer.dispose();
        }

        ByteArrayStream stream = new ByteArrayStream(encoded.toByteArray());
        ImageDecoder2 decoder = new Jp2Decoder(stream).getDecoder();
        ByteWindowReader reader = new ByteWindowReader(stream, 1 << 20);
        ComponentImage[] frames = {new ComponentImage()};

        assertTrue(decoder.readHeader(reader, decoder.getState(), frames));
        assertTrue(decoder.decode(decoder.getState(), reader, frames));

        ComponentImage decoded = decoder.getState().getOutputImage();
        for (int c = 0; c < 3; c++) {
            int[] expected = image.getRaster().getSamples(0, 0, width, height, c, (int[]) null);
            assertArrayEquals(expected, decoded.getComponents().get(c).getData());
        }
    }
}
