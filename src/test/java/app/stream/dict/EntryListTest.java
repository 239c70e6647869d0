package app.stream.dict;

import static org.junit.Assert.assertTrue;

import app.forms.widget.XmpValue;
import org.junit.Test;

public class EntryListTest {

    /** A property added to a packet is held by its schema. */
    @Test
    public void addedPropertyIsKept() {
        XmpPacketDocument packet = new XmpPacketDocument();
        packet.setValue("dc", "http://purl.org/dc/elements/1.1/");
        packet.addProperty("dc:subject", new XmpValue(new XmpValue[] {new XmpValue("a")}));
        assertTrue(packet.containsKey("dc:subject"));
    }
}
