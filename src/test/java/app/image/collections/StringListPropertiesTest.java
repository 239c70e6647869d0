package app.image.collections;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringListPropertiesTest {

    /** A string added to a key that was set to null is kept under that key, in its one entry. */
    @Test
    public void addAfterNullKeepsTheValue() {
        StringListProperties properties = new StringListProperties();
        properties.setString("key", null);
        properties.addString("key", "value");

        assertEquals("value", properties.getString("key"));
        assertEquals(1, properties.size());
    }
}
