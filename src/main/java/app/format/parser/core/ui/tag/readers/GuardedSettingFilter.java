package app.format.parser.core.ui.tag.readers;

import app.layout.node.FloatNode;
import app.layout.node.RecordBase;
import app.dex.io.BinaryReader;
import lib.common.internal.registry2.RecordParser;
import app.io.streams.AsyncStream;

public class GuardedSettingFilter extends RecordParser {
    @Override
    public boolean readBody(RecordBase[] v, AsyncStream in) {
        FloatNode k = new FloatNode(v[0]);
        BinaryReader r = new BinaryReader(in);
        // When the data length is zero or negative, no bytes are consumed and setAmount is not called.
        if (k.getLength() > 0) k.setAmount(r.readSingle());
        v[0] = k;
        return true;
    }
}
