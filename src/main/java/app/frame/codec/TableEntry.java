package app.frame.codec;

/**
 * Named entry holding a count, an offset and an int array of values. The constructor and setValues
 * store the array passed in, not a copy, so later edits by the caller show through getValues; null
 * is stored as given.
 */
public class TableEntry {
    private String name;
    private int count;
    private int offset;
    private int[] values = new int[12];

    public TableEntry(String name, int count, int offset, int[] values) {
        this.name = name;
        this.count = count;
        this.offset = offset;
        this.values = values;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    public int[] getValues() {
        return values;
    }

    public int getOffset() {
        return offset;
    }
}
