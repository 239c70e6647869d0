package svg.css;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class DisplayPropertyParserTest {

    /** A display value outside the keyword list, such as inline-block, is not parsed. */
    @Test
    public void refusesAnUnknownKeyword() {
        assertFalse(DisplayPropertyParser.parseDisplay("inline-block", new int[1]));
    }
}
