package app.stream.dict;

import static org.junit.Assert.assertTrue;

import app.array.DateTime;
import app.forms.widget.XmpValue;

import org.junit.Test;

public class AbstractPropertyNodeTest {

    /** An afternoon time keeps its 24-hour hour when a date value is written. */
    @Test
    public void dateValueKeepsAfternoonHour() {
        String text = AbstractPropertyNode.serializeValue(new XmpValue((Object) new DateTime(2024, 5, 17, 15, 30, 0)));

        assertTrue(text, text.startsWith("2024-05-17T15:30:00"));
    }
}
