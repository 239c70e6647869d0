package app.lib.core.docs.internal.common.svg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SvgWriterTest {

    /** Each close writes the end tag of the innermost open element, so nested elements close in turn. */
    @Test
    public void nestedElementsCloseInnermostFirst() {
        SvgWriter writer = new SvgWriter();
        writer.openGroup().endStartTag().openText().endStartTag().write("a").closeElement().closeElement();

        assertEquals("<g><text>a</text></g>", writer.toString());
    }
}
