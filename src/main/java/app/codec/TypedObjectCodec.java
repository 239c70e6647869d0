/*
 * Reads and writes a Connector: a header, a 32-bit kind, then a payload chosen by that kind, a
 * Motion through PenCodec2 for 0 or a Transform through ImageCodec for 1.
 */
package app.codec;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import lib.common.data.Connector;
import lib.common.data.Motion;
import lib.common.data.Transform;
import app.dex.util.access.TypeUtil;

public final class TypedObjectCodec {
    public static Connector read(BinaryReader reader) {
        Connector target = new Connector();
        target.setHeader(AttrPackCodec.readHeader(reader));
        target.setKind(reader.readInt32());
        // The kind is stored with setKind, but the switch uses getType; any value other than 0 or
        // 1 leaves the target null and reads no payload bytes.
        switch (target.getType()) {
            case 0:
                target.setTarget(PenCodec2.read(reader));
                break;
            case 1:
                target.setTarget(ImageCodec.read(reader));
                break;
            default:
                target.setTarget(null);
                break;
        }
        return target;
    }

    public static void write(Connector target, BinaryWriter writer) {
        AttrPackCodec.writeHeader(target.getHeader(), writer);
        writer.writeInt32(target.getType());
        // For kinds other than 0 and 1, only the header and kind are written, which matches read
        // consuming nothing further for them.
        switch (target.getType()) {
            case 0:
                PenCodec2.write(TypeUtil.cast(target.getTarget(), Motion.class), writer);
                break;
            case 1:
                ImageCodec.write(TypeUtil.cast(target.getTarget(), Transform.class), writer);
                break;
        }
    }
}
