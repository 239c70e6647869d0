package app.core.lib.drawing.model.records.chunk;

import lib.common.internal.registry2.RecordParser;
import app.io.streams.AsyncStream;
import app.layout.node.RecordBase;

/**
 * A record parser whose body reading is named apply: the registry calls readBody, which hands
 * the record holder and the stream to apply.
 */
public abstract class ChunkBase extends RecordParser {

    /**
     * Reads the record body from stream; element 0 of stack may be replaced by a wrapping record.
     */
    public abstract boolean apply(RecordBase[] stack, AsyncStream stream);

    @Override
    public boolean readBody(RecordBase[] refRecord, AsyncStream paramStream) {
        return apply(refRecord, paramStream);
    }
}
