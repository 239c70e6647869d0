package app.format.parser.core.ui.tag.readers;

import app.core.lib.drawing.model.records.arrays.LengthArray;
import app.core.lib.drawing.model.records.chunk.ChunkBase;
import app.codec.factory.ContainerArrayFactory;
import app.codec.factory.EmfPlusReader;
import app.codec.factory.RefDispatch;
import app.codec.factory.ScanlineFactory;
import app.dex.io.BinaryReader;
import app.layout.node.FillFormat;
import app.layout.node.RecordBase;
import app.io.streams.AsyncStream;

/**
 * Wraps the current root node with a FillFormat and reads contextual properties.
 */
public class ApplyConditionalEdits extends ChunkBase {

    /**
     * Wraps a root node with a FillFormat and sets all fill-related properties.
     */
    @Override
    public boolean apply(RecordBase[] stack, AsyncStream stream) {
        RecordBase root = stack[0];
        FillFormat format = new FillFormat(root);
        BinaryReader br = new BinaryReader(stream);

        // Values are read strictly in stream order, so moving any setter call would shift every
        // value read after it.
        format.setPattern(br.readInt32());  // pattern

        format.setForeground(br.readInt32()); // foreground attr
        format.setColor(RefDispatch.read(br).copy()); // fill color

        // The background value is the first argument to the gradient reader below. isFilled takes
        // priority over isLineVisible, and ScanlineFactory is used when neither is set.
        format.setBackground(br.readInt32()); // background attr

        // Gradient: contextual selection
        format.setGradient(format.isFilled()
                ? LengthArray.wrap(EmfPlusReader.readObjects(format.getBackground(), br))
                : format.isLineVisible()
                ? LengthArray.wrap(ContainerArrayFactory.createContainers(format.getBackground(), br))
                : LengthArray.wrap(ScanlineFactory.createArray(format.getBackground(), br)));

        // If any read above throws, slot 0 still holds the unwrapped root.
        stack[0] = format;
        return true;
    }
}
