package lib.common.data;

/**
 * Nothing enforces that start is less than or equal to end.
 */
public final class Range extends Value {
    private int start;
    private int end;

    public final int getStart() {
        return start;
    }

    public final void setStart(int value) {
        start = value;
    }

    public final int getEnd() {
        return end;
    }

    public final void setEnd(int value) {
        end = value;
    }
}
