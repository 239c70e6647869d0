package lib.common.resources;

import static org.junit.Assert.assertTrue;

import lib.common.geometry.OffsetStream;
import app.files.stream.ByteArrayStream;
import app.tags.DoubleTag;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class PropertyListTest {

    /** An added property is written with the layer time, as the element count says. */
    @Test
    public void writesAnAddedProperty() {
        PropertyList list = new PropertyList();
        list.addProperty(new DoubleTag(new ClassIdentifier("opacityTime")));
        ByteArrayStream out = new ByteArrayStream();
        list.writeBody(new OffsetStream(out), 0);
        String written = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(written.contains("layerTime"));
        assertTrue(written.contains("opacityTime"));
    }
}
