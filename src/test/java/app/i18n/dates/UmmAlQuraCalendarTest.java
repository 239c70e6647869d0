package app.i18n.dates;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UmmAlQuraCalendarTest {

    /** A fresh calendar's copy carries the default year 1451, which setYear would reject. */
    @Test
    public void copyOfAFreshCalendarKeepsTheDefaultYear() {
        UmmAlQuraCalendar copy = (UmmAlQuraCalendar) new UmmAlQuraCalendar().produce();

        assertEquals(1451, copy.getYear());
    }
}
