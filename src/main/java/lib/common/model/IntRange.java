package lib.common.model;

/** Holds a start and an end integer value. */
public class IntRange extends BaseValue {

    // Start of the range.
    private int start;
    // End of the range.
    private int end;

    /**
     * start and end default to 0, and nothing enforces any order between them.
     */
    public IntRange() {
        super();
    }

    public final int getEnd() {
        return end;
    }

    public final void setEnd(int endValue) {
        end = endValue;
    }

    public final int getStart() {
        return start;
    }

    public final void setStart(int startValue) {
        start = startValue;
    }
}
