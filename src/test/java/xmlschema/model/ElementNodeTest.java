package xmlschema.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ElementNodeTest {

    /** A childless element is closed in short form, one with children by a full end tag. */
    @Test
    public void emptyElementIsWrittenShort() {
        XmlDocument doc = new XmlDocument();
        ElementNode a = doc.createElement("", "a", "");
        a.appendChild(doc.createElement("", "b", ""));
        assertEquals("<a><b /></a>", a.getOuterXml());
    }
}
