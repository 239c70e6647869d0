package document.pagetree;

import static org.junit.Assert.assertEquals;

import app.array.DateTime;
import app.number.value.PdfString2;
import app.number.value.ValueReader;
import org.junit.Test;

public class PdfDateTest {

    /** A date that gives the year alone falls on the first of January. */
    @Test
    public void yearAloneGivesFirstOfJanuary() {
        DateTime date = new PdfDate(new PdfString2(new ValueReader(), "D:2023")).getValue();
        assertEquals(2023, date.getYear());
        assertEquals(1, date.getMonth());
        assertEquals(1, date.getDay());
    }
}
