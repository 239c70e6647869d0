/*
 * Same layout as PathDataCodec: a discarded 32-bit count ahead of a padded PathCodec record, here
 * held in a Holder.
 */
package app.codec;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import lib.common.data.Holder;

public final class RegionCodec {
    public static Holder read(BinaryReader reader) {
        Holder target = new Holder();
        reader.readInt32();
        target.setHolder(PathCodec.read(reader, true));
        return target;
    }

    public static void write(Holder target, BinaryWriter writer) {
        writer.writeInt32(target.getHolder().getEntries().length);
        PathCodec.write(target.getHolder(), writer, true);
    }
}
