package app.codec;

import app.checks.Placeholder;
import app.dex.io.BinaryReader;

public final class EmptyCodec {

    public static Placeholder read(BinaryReader br) {

        var engineStringPart = new Placeholder();
        // Two 32-bit values are read and discarded.
        br.readInt32();
        br.readInt32();

        return engineStringPart;
    }
}
