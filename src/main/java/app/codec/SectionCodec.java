package app.codec;

import app.dex.io.BinaryReader;
import lib.common.data.Slot;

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
