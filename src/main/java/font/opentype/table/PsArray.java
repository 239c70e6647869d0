package font.opentype.table;

final class PsArray {
    /**
     * Created with the object and never replaced.
     */
    private ArrayBuilder state = new ArrayBuilder();

    public PsArray() {
    }

    public final ArrayBuilder getState() {
        return this.state;
    }
}
