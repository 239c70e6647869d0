package app.format.parser.core.ui.tag.readers;

import app.core.lib.drawing.model.records.chunk.ChunkBase;
import app.codec.factory.RefDispatch;
import app.dex.io.BinaryReader;
import app.layout.node.Border;
import app.layout.node.RecordBase;
import app.io.streams.AsyncStream;

/**
 * Wraps the current root node with a Border and reads border colors and weight.
 */
public class ApplyClassEdits extends ChunkBase {

    /**
     * Wraps a root node with a Border and reads left color, right color, and weight.
     */
    @Override
    public boolean apply(RecordBase[] stack, AsyncStream stream) {
        RecordBase root = stack[0];
        Border border = new Border(root);
        BinaryReader br = new BinaryReader(stream);

        // Both colors are decoded from the same reader in sequence, so swapping these two calls
        // would swap left and right.
        border.setLeftColor(RefDispatch.read(br).copy());  // Dispatch for left color
        border.setRightColor(RefDispatch.read(br).copy());  // Dispatch for right color
        // The weight follows both colors in the stream, so it must stay after them.
        border.setWeight(br.readInt32());    // Border weight

        stack[0] = border;
        return true;
    }
}
