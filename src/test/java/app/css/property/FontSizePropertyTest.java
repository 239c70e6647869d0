package app.css.property;

import static org.junit.Assert.assertSame;

import app.model2.Keywords;
import css.parser.handler.AbstractTerm;
import org.junit.Test;

public class FontSizePropertyTest {

    /** font-size: inherit stays inherit, so the parent's size applies. */
    @Test
    public void inheritStaysInherit() {
        assertSame(Keywords.INHERIT, new FontSizeProperty().parse(AbstractTerm.raw(null, (short) 12, "inherit"), null));
    }
}
