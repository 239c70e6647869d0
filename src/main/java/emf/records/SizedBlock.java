package emf.records;

import app.records.RecordHandler;

/**
 * Record type 28, which sets the meta region. It has no data, and playing it changes nothing.
 */
public final class SizedBlock extends RecordHandler {
    @Override
    public final int code() {
        return 28;
    }
}
