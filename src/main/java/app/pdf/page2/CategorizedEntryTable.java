package app.pdf.page2;

import app.math.fraction.TiffField;

/**
 * Codes 0, 1 and 2 name the categories; setters add or replace by tag and never clear other
 * entries.
 */
public class CategorizedEntryTable extends EntryTableBase {
    public final void setFirstEntries(TiffField[] value) {
        putEntries(1, value);
    }

    public final TiffField[] getDefaultEntries() {
        return findEntries(0);
    }

    public final void setSecondEntries(TiffField[] value) {
        putEntries(2, value);
    }

    public final TiffField[] getFirstEntries() {
        return findEntries(1);
    }

    public final void setDefaultEntries(TiffField[] value) {
        putEntries(0, value);
    }

    public final TiffField[] getSecondEntries() {
        return findEntries(2);
    }

}
