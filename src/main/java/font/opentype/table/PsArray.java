/*
 * Final wrapper that creates and owns one ValueList, returned by getState.
 */
package font.opentype.table;

final class PsArray {
    private ValueList state = new ValueList();

    public PsArray() {
    }

    public final ValueList getState() {
        return this.state;
    }
}
