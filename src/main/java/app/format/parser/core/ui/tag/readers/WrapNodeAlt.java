package app.format.parser.core.ui.tag.readers;

import app.core.lib.drawing.model.records.chunk.ChunkBase;
import app.layout.node.RecordBase;
import app.layout.node.ZeroOnlyShortAltNode;
import app.io.streams.AsyncStream;

/**
 * Wraps the current root node with a ZeroOnlyShortAltNode.
 */
public class WrapNodeAlt extends ChunkBase {

    /**
     * Wraps a root node with an alternate node wrapper.
     *
     * @param stack node holder; element 0 is replaced by the wrapper
     * @param stream input stream (unused here, for signature compatibility)
     * @return always true
     */
    @Override
    public boolean apply(RecordBase[] stack, AsyncStream stream) {
        RecordBase root = stack[0];
        // Nothing is consumed from the stream; only slot 0 changes, and an empty stack array
        // throws an index exception.
        stack[0] = new ZeroOnlyShortAltNode(root);
        return true;
    }
}
