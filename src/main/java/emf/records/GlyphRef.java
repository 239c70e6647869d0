package emf.records;

import app.records.RecordHandler;

/**
 * Record type 52, which realizes the palette. It has no data, and playing it changes nothing.
 */
public final class GlyphRef extends RecordHandler {
    @Override
    public final int code() {
        return 52;
    }
}
