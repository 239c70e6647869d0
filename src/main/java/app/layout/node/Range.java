/*
 * Record holding a start and an end value.
 */
package app.layout.node;

public class Range extends BaseRecord {

    private int start;
    private int end;

    public Range(RecordBase record) {
        super(record);
    }

    public final int getStart() {
        return start;
    }

    public final void setStart(int start) {
        // Start and end are set independently, and nothing enforces start <= end.
        this.start = start;
    }

    public final int getEnd() {
        return end;
    }

    public final void setEnd(int end) {
        this.end = end;
    }
}
