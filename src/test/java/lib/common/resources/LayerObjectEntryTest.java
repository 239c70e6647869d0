package lib.common.resources;

import static org.junit.Assert.assertEquals;

import app.buffer.view.ByteCodec;
import app.files.stream.ByteArrayStream;
import lib.common.geometry.OffsetStream;

import org.junit.Test;

public class LayerObjectEntryTest {

    /** The length in the header is the length of the body written after it, whatever the name. */
    @Test
    public void declaresTheLengthItWrites() {
        LayerObjectEntry entry = new LayerObjectEntry();
        entry.setNameAndKey("Color Fill 1", new ClassIdentifier("null"));
        ByteArrayStream out = new ByteArrayStream();
        entry.writeBody(new OffsetStream(out), 0);
        byte[] written = out.toByteArray();
        assertEquals(written.length - 12, ByteCodec.readInt(written, 8));
    }
}
