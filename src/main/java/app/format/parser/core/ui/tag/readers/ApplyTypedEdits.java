package app.format.parser.core.ui.tag.readers;

import app.core.lib.drawing.model.records.arrays.LengthArray;
import app.core.lib.drawing.model.records.chunk.ChunkBase;
import app.codec.factory.ContainerArrayFactory;
import app.codec.factory.ScanlineFactory;
import app.dex.io.BinaryReader;
import app.layout.node.RecordBase;
import app.layout.node.StyleNode;
import app.io.streams.AsyncStream;

/**
 * Wraps the current root node with StyleNode and reads typed properties.
 */
public class ApplyTypedEdits extends ChunkBase {

    /**
     * Wraps a root node with StyleNode and reads opacity, index, count, mode and paint.
     */
    @Override
    public boolean apply(RecordBase[] stack, AsyncStream stream) {
        RecordBase root = stack[0];
        StyleNode style = new StyleNode(root);
        BinaryReader br = new BinaryReader(stream);

        style.setOpacity(br.readSingle());      // opacity (float)
        style.setIndex(br.readInt32());     // index (int32)

        // The mode is the first argument to the paint reader below, so it must be read first.
        // isEnabled picks ContainerArrayFactory, and ScanlineFactory is used otherwise.
        style.setCount(br.readInt32());     // count (int32)
        style.setMode(br.readInt32());      // mode (int32)

        // Read paint object based on enabled state and mode
        style.setPaint(style.isEnabled()
                ? LengthArray.wrap(ContainerArrayFactory.createContainers(style.getMode(), br))
                : LengthArray.wrap(ScanlineFactory.createArray(style.getMode(), br)));

        // Wrapping happens last, so a failed read never leaves a partly filled StyleNode in the
        // stack.
        stack[0] = style;
        return true;
    }
}
