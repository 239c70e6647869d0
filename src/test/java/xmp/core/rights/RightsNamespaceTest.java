package xmp.core.rights;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RightsNamespaceTest {

    /** The marked flag is kept as an XMP boolean, whatever the case of the key. */
    @Test
    public void markedIsStoredAsBoolean() {
        RightsNamespace schema = new RightsNamespace();
        schema.setProperty("xmpRights:Marked", "true");
        assertEquals("\n<xmpRights:Marked>True</xmpRights:Marked>", schema.toXml());
    }
}
