package app.codec;

import app.dex.io.BinaryReader;
import ILil.IL1Iii.IL1Iii.u4e28lilI.data.Flag;

public final class PaddingReader {
    public static Flag readPadding(BinaryReader reader) {
        Flag padding = new Flag();
        // Three ints are consumed and discarded, so later reads start after them.
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        return padding;
    }
}
