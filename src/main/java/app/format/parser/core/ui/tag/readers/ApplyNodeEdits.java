package app.format.parser.core.ui.tag.readers;

import app.core.lib.drawing.model.records.chunk.ChunkBase;
import app.codec.factory.RefDispatch;
import app.codec.factory.RefReader;
import app.dex.io.BinaryReader;
import app.layout.node.Frame;
import app.layout.node.RecordBase;
import app.io.streams.AsyncStream;

/**
 * Wraps the current root node with a Frame and reads several properties.
 */
public class ApplyNodeEdits extends ChunkBase {

    /**
     * Wraps a root node with a Frame and reads zIndex, width, scale, position.
     */
    @Override
    public boolean apply(RecordBase[] stack, AsyncStream stream) {
        RecordBase root = stack[0];
        Frame frame = new Frame(root);
        BinaryReader br = new BinaryReader(stream);

        // The int32 and two floats must stay in this order, because every later read depends on
        // the stream position they leave.
        frame.setZIndex(br.readInt32());     // zIndex
        frame.setWidth(br.readSingle());     // width
        frame.setScale(br.readSingle());     // scale

        // Position: dispatch or ref depending on visibility
        frame.copyPositionTo(frame.isVisible()
                ? RefReader.read(br).copy()
                : RefDispatch.read(br).copy());

        // Slot 0 is replaced only after every read succeeds, so a throwing read leaves the
        // original root in place.
        stack[0] = frame;
        return true;
    }
}
