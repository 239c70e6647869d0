/*
 * Packs a signature and a version into one 32-bit integer and unpacks it again.
 */
package app.codec;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import lib.common.data.Signature;

public final class AttrPackCodec {

    // Upper 20 bits hold the signature, lower 12 bits the version.
    public static Signature readHeader(BinaryReader r) {
        Signature h = new Signature();
        int v = r.readInt32();
        // Masking as a long before the shift stops sign extension, so 0xFFFFF123 gives signature
        // 0xFFFFF and version 0x123.
        h.setSignature((int) ((v & 0xFFFFF000L) >> 12));
        h.setVersion(v & 0xFFF);
        return h;
    }

    public static void writeHeader(Signature h, BinaryWriter w) {
        // Signature bits above the 20th and version bits above the 12th are dropped.
        w.writeInt32(((h.getSignature() & 0xFFFFF) << 12) | (h.getVersion() & 0xFFF));
    }
}
