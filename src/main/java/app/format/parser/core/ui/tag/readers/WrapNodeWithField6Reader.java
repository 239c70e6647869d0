package app.format.parser.core.ui.tag.readers;

import app.core.lib.drawing.model.records.chunk.ChunkBase;
import app.layout.node.Field6Reader2;
import app.layout.node.RecordBase;
import app.io.streams.AsyncStream;

/**
 * Wraps the current root node with Field6Reader2.
 */
public class WrapNodeWithField6Reader extends ChunkBase {

    /**
     * Wraps a root node with Field6Reader2.
     *
     * @param stack node holder; element 0 is replaced by the wrapper
     * @param stream input stream (unused here, for signature compatibility)
     * @return always true
     */
    @Override
    public boolean apply(RecordBase[] stack, AsyncStream stream) {
        RecordBase root = stack[0];
        // No bytes are read here; the stream position is left exactly as the previous chunk left
        // it.
        stack[0] = new Field6Reader2(root);
        return true;
    }
}
