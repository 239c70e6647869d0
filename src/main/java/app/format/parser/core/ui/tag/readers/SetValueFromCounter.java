package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.dex.io.BinaryReader;
import app.layout.node.BoundedValue;
import app.layout.node.RecordBase;
import app.format.parser.core.ui.tag.registry.ChunkBase;

public class SetValueFromCounter extends ChunkBase {
    @Override
    public boolean readBody(RecordBase[] recordBases, AsyncStream stream) {
        BoundedValue r = new BoundedValue(recordBases[0]);
        r.setValue((new BinaryReader(stream)).readInt32());

        recordBases[0] = r;
        return true;
    }
}
