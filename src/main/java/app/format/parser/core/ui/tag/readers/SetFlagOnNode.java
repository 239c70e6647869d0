package app.format.parser.core.ui.tag.readers;

import app.core.lib.drawing.model.records.chunk.ChunkBase;
import app.layout.node.RecordBase;
import app.io.streams.AsyncStream;

public final class SetFlagOnNode extends ChunkBase {
    // Skips the record's payload relative to the current position
    @Override
    public final boolean apply(RecordBase[] stack, AsyncStream stream) {
        // Slot 0 is left unchanged; only the stream moves, by the root's length.
        stream.seek(stack[0].getLength(), 1);
        return true;
    }
}
