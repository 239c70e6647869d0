package lib.common.model;

import codec.state.MaxpTable;

public class RecordHolder extends Tally2 {
    /**
     * Created eagerly and has no setter, so this table instance is never replaced.
     */
    private MaxpTable table = new MaxpTable();

    public final MaxpTable getTable() {
        return this.table;
    }

    /**
     * The palette entries' table, the one getTable returns.
     */
    public final MaxpTable getPalette() {
        return this.table;
    }
}
