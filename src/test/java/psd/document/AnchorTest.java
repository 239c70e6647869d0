package psd.document;

import static org.junit.Assert.assertEquals;

import lib.common.geometry.OffsetStream;
import lib.common.resources.TypedBytesDescriptor;
import app.files.stream.ByteArrayStream;
import org.junit.Test;
import psd.header.ImageResource;

public class AnchorTest {

    @Test
    public void sixteenBitSectionLengthMatchesBytesWritten() {
        // A 16-bit grayscale document whose layers sit in an "8BIM" "Lr16" block.
        TypedBytesDescriptor block = new TypedBytesDescriptor(0x3842494D, 0x4C723136);
        block.setPayload(new byte[4]);
        Anchor doc = new Anchor();
        doc.setImageResources(new ImageResource[] { block });
        doc.setSkipLayerInfo(true);
        PsdHeader header = new PsdHeader();
        header.setDepth((short) 16);
        header.setColorMode((short) 1);
        ByteArrayStream bytes = new ByteArrayStream();

        doc.writeLayers(new OffsetStream(bytes), 1, 16, null, header, -1);

        byte[] out = bytes.getBuffer();
        int length = (out[0] & 0xff) << 24 | (out[1] & 0xff) << 16 | (out[2] & 0xff) << 8 | out[3] & 0xff;
        assertEquals(bytes.getLength() - 4, length);
    }
}
