/*
 * Serializes a segment in this order: offset, length, a quad buffer, flags, size, two reserved
 * integers, then a source. writeState emits exactly the fields readState consumes, in the same
 * order.
 */
package app.codec;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import lib.common.data.Segment;

public final class StateCodec {

    public static Segment readState(BinaryReader r) {
        Segment s = new Segment();
        s.setOffset(r.readInt32());
        s.setLength(r.readInt32());
        s.copyBufferTo(QuadArrayCodec.readQuad(r));
        s.setFlags(IntArrayCodec.readInt(r));
        s.setSize(IntArrayCodec.readInt(r));
        // Two reserved values are skipped.
        r.readInt32();
        r.readInt32();
        // The offset must already be set here, since it controls how the source is decoded.
        s.setSource(FlagsCodec.decode(s.getOffset(), r));
        return s;
    }

    public static void writeState(Segment s, BinaryWriter w) {
        w.writeInt32(s.getOffset());
        w.writeInt32(s.getLength());
        QuadArrayCodec.writeQuad(s.getBuffer(), w);
        IntArrayCodec.writeInt(s.getFlags(), w);
        IntArrayCodec.writeInt(s.getSize(), w);
        // Zeros fill the two reserved slots that the reader skips.
        w.writeInt32(0);
        w.writeInt32(0);
        FlagsCodec.encode(s.getSource(), s.getOffset(), w);
    }
}
