package app.format.parser.core.ui.tag.readers;

import app.core.lib.drawing.model.records.chunk.ChunkBase;
import app.codec.factory.ByteAccumulator;
import app.dex.io.BinaryReader;
import app.layout.node.ObjectRefNode;
import app.layout.node.RecordBase;
import app.io.streams.AsyncStream;

/**
 * Wraps the current root node with ObjectRefNode and assigns a material read by ByteAccumulator.
 */
public class AttachNodeChild extends ChunkBase {

    /**
     * Wraps a root node with ObjectRefNode and sets the material.
     *
     * @param stack node holder; element 0 is replaced by the wrapper
     * @param stream input stream for reading material
     * @return always true
     */
    @Override
    public boolean apply(RecordBase[] stack, AsyncStream stream) {
        RecordBase root = stack[0];
        ObjectRefNode node = new ObjectRefNode(root);
        // The material is read through a new BinaryReader over the same stream, so it consumes
        // bytes from the current position.
        node.setMaterial(ByteAccumulator.read(new BinaryReader(stream)));
        // The root is swapped only after the material read returns.
        stack[0] = node;
        return true;
    }
}
