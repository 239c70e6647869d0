package app.format.parser.core.ui.tag.readers;

import app.core.lib.drawing.model.records.chunk.ChunkBase;
import app.layout.node.BitFieldNode;
import app.layout.node.RecordBase;
import app.io.streams.AsyncStream;

/**
 * Wraps the current root node with a BitFieldNode.
 */
public class WrapNodeSimple extends ChunkBase {

    /**
     * Wraps a root node with a BitFieldNode.
     *
     * @param stack node holder; element 0 is replaced by the wrapper
     * @param stream input stream (unused here, for signature compatibility)
     * @return always true
     */
    @Override
    public boolean apply(RecordBase[] stack, AsyncStream stream) {
        // The stream is never touched here, so the next chunk starts reading where this one began.
        RecordBase root = stack[0];
        stack[0] = new BitFieldNode(root);
        return true;
    }
}
