package app.format.parser.core.ui.tag.readers;

import app.core.lib.drawing.model.records.arrays.LengthArray;
import app.core.lib.drawing.model.records.chunk.ChunkBase;
import app.codec.factory.ContainerArrayFactory;
import app.codec.factory.EmfPlusReader;
import app.codec.factory.ScanlineFactory;
import app.dex.io.BinaryReader;
import app.layout.node.Gauge;
import app.layout.node.RecordBase;
import app.io.streams.AsyncStream;

/**
 * Wraps the current root node with a Gauge and reads properties from the stream.
 */
public class ApplyEditsWithFlag extends ChunkBase {

    /**
     * Wraps a root node with Gauge and reads opacity, index, palette.
     */
    @Override
    public boolean apply(RecordBase[] stack, AsyncStream stream) {
        RecordBase root = stack[0];
        Gauge gauge = new Gauge(root);
        BinaryReader br = new BinaryReader(stream);

        gauge.setOpacity(br.readSingle());  // opacity
        // The index is the first argument to the palette reader below. isVisible takes priority
        // over isLocked, and ScanlineFactory is used when neither holds.
        gauge.setIndex(br.readInt32());      // index

        // Read palette based on gauge state
        gauge.setPalette(gauge.isVisible()
                ? LengthArray.wrap(EmfPlusReader.readObjects(gauge.getIndex(), br))
                : gauge.isLocked()
                ? LengthArray.wrap(ContainerArrayFactory.createContainers(gauge.getIndex(), br))
                : LengthArray.wrap(ScanlineFactory.createArray(gauge.getIndex(), br)));

        // Slot 0 changes only after the palette read completes.
        stack[0] = gauge;
        return true;
    }
}
