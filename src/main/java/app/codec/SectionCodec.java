package app.codec;

import app.dex.io.BinaryReader;
import ILil.IL1Iii.IL1Iii.u4e28lilI.data.Slot;

/** Reads a slot, skipping its stored values. */
public final class SectionCodec {

    public static Slot readSection(BinaryReader reader) {
        Slot slot = new Slot();
        // both stored values are read and discarded
        reader.readSingle();
        reader.readInt32();
        return slot;
    }
}
