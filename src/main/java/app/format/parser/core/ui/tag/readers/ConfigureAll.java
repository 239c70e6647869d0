package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import font.codec.BufferCodec;
import app.codec.factory.ByteAccumulator;
import app.codec.factory.ScanlineFactory;
import app.dex.io.BinaryReader;
import app.layout.node.RecordBase;
import app.layout.node.Table;
import lib.common.internal.registry2.RecordParser;

public class ConfigureAll extends RecordParser {
    @Override
    public boolean readBody(RecordBase[] recordBases, AsyncStream stream) {
        Table n = new Table(recordBases[0]);

        BinaryReader br = new BinaryReader(stream);

        n.setHeight(br.readInt32());
        n.setWidth(br.readInt32());
        n.setCount(br.readInt32());
        n.setCapacity(br.readInt32());

        if (n.getCapacity() < 0) {
            return false;
        }

        n.setFlags(BufferCodec.readShorts(n.getCapacity(), br));

        if ((n.getWidth() & 1) == 1) { // bit 0: derive the name from the flags
            n.setName(BufferCodec.shortsToString(n.getFlags()));
        }

        // bit 2 set: a single cell instead of one per capacity unit
        n.setCells(ScanlineFactory.createArray(((n.getWidth() & 4) != 4 ? n.getCapacity() : 1), br));

        if (n.getCount() == 0x1) { // a parent follows only when the count is 1
            n.setParent(ByteAccumulator.read(br));
        }

        recordBases[0] = n;
        return true;
    }
}
