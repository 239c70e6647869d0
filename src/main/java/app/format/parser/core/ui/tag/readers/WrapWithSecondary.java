package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.layout.node.Field6Reader4;
import app.layout.node.RecordBase;
import app.format.parser.core.ui.tag.registry.ChunkBase;

public class WrapWithSecondary extends ChunkBase {
    @Override
    public boolean readBody(RecordBase[] recordBases, AsyncStream stream) {
        Field6Reader4 n = new Field6Reader4(recordBases[0]);
        recordBases[0] = n;
        return true;
    }
}
