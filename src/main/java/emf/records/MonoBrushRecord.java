package emf.records;

import lib.common.internal.protocol.PathRecord;

/**
 * Record type 93: a monochrome pattern brush. Its data is laid out as for the pattern brush of
 * record 94.
 */
public final class MonoBrushRecord extends PathRecord {
    @Override
    public final int getType() {
        return 93;
    }
}
