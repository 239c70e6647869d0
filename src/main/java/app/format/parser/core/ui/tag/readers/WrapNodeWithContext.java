package app.format.parser.core.ui.tag.readers;

import app.core.lib.drawing.model.records.chunk.ChunkBase;
import app.dex.io.BinaryReader;
import app.layout.node.Field12Reader;
import app.layout.node.RecordBase;
import app.io.streams.AsyncStream;

/**
 * Wraps the current root node with Field12Reader.
 * A BinaryReader is created over the stream, but nothing is read from it.
 */
public class WrapNodeWithContext extends ChunkBase {

    /**
     * Wraps a root node with Field12Reader.
     *
     * @param stack node holder; element 0 is replaced by the wrapper
     * @param stream input stream the reader is created over
     * @return always true
     */
    @Override
    public boolean apply(RecordBase[] stack, AsyncStream stream) {
        // Only slot 0 is read and replaced, so the array needs at least one element; an empty
        // array throws ArrayIndexOutOfBoundsException.
        RecordBase root = stack[0];
        Field12Reader reader = new Field12Reader(root);
        BinaryReader br = new BinaryReader(stream);
        // Later chunks see the Field12Reader wrapper in slot 0 instead of the original root.
        stack[0] = reader;
        return true;
    }
}
