package app.forms.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PageCollectionTest {

    /** The page copier looks through the document's objects for streams; other objects are skipped. */
    @Test
    public void appendEmptyPageAddsAPageToANewDocument() {
        SystemFontProvider document = new SystemFontProvider();
        int pages = document.getPage().size();

        document.getPage().appendEmptyPage();

        assertEquals(pages + 1, document.getPage().size());
    }
}
