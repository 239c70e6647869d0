package psd.imaging.engine.core.internal.shared.document;

import static org.junit.Assert.assertArrayEquals;

import lib.common.geometry.OffsetStream;
import app.files.stream.ByteArrayStream;
import java.nio.ByteBuffer;
import org.junit.Test;
import psd.document.Anchor;
import psd.document.PsdHeader;

public class BoolDecoderTest {

    @Test
    public void runLengthLayerChannelIsDecodedFromItsData() {
        // One 2x1 layer with one channel holding a PackBits row: a literal run of 0x11 0x22.
        ByteBuffer section = ByteBuffer.allocate(57);
        section.putInt(53).putInt(49).putShort((short) 1);
        section.putInt(0).putInt(0).putInt(1).putInt(2).putShort((short) 1).putShort((short) 0).putInt(7);
        section.putInt(0x3842494D).putInt(0x6E6F726D).put((byte) 255).put((byte) 0).put((byte) 0).put((byte) 0).putInt(0);
        section.putShort((short) 1).putShort((short) 3).put(new byte[] { 1, 0x11, 0x22 });
        PsdHeader header = new PsdHeader();
        header.setChannels((short) 1);
        header.setWidth(2);
        header.setHeight(1);
        header.setDepth((short) 8);
        header.setColorMode((short) 3);

        Anchor doc = BoolDecoder.readDocument(new OffsetStream(new ByteArrayStream(section.array())), header, null);

        assertArrayEquals(new byte[] { 0x11, 0x22 }, doc.getLayers()[0].getChannels()[0].getData());
    }
}
