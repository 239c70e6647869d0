package app.xmp.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XmpSchemaTest {

    /** Each type namespace declaration is set off by a space, so they read as separate attributes. */
    @Test
    public void namespaceDeclarationsAreSeparated() {
        XmpSchema schema = new XmpSchema("dc", "http://purl.org/dc/elements/1.1/");
        schema.registerType("a", "urn:a");
        schema.registerType("b", "urn:b");
        assertEquals(" xmlns:a=\"urn:a\" xmlns:b=\"urn:b\"", schema.namespaceDeclarations());
    }

    /** Markup characters in a plain value are written as entities. */
    @Test
    public void valueTextIsEscaped() {
        XmpSchema schema = new XmpSchema("dc", "http://purl.org/dc/elements/1.1/");
        schema.setProperty("dc:title", "Tom & Jerry <1>");
        assertEquals("\n<dc:title>Tom &amp; Jerry &lt;1&gt;</dc:title>", schema.toXml());
    }
}
