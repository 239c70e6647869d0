package app.core.base.lib.system.runtime.globalization;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextInfoTest {

    /** The culture name is the name of the culture the text info belongs to. */
    @Test
    public void cultureNameIsTheCulturesName() {
        assertEquals("en-US", new CultureInfo("en-US").getTextInfo().getCultureName());
    }
}
