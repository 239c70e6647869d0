package emf.records;

import app.draw.records.PathTypesRecord;

/**
 * Record type 73, which inverts the colours inside a region. The renderer has no inverting
 * operation, so playing it changes nothing.
 */
public final class Cursor2 extends PathTypesRecord {
    @Override
    public final int getType() {
        return 73;
    }
}
