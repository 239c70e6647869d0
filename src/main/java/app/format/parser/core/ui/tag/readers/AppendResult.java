package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.dex.io.BinaryReader;
import app.layout.node.RawRecord;
import app.layout.node.RecordBase;
import app.format.parser.core.ui.tag.registry.ChunkBase;

public class AppendResult extends ChunkBase {
    @Override
    public boolean readBody(RecordBase[] recordBases, AsyncStream stream) {
        RawRecord n = new RawRecord(recordBases[0]);
        n.setRaw(new BinaryReader(stream).readBytes(n.getRawLength()));

        recordBases[0] = n;
        return true;
    }
}
