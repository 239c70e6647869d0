/*
 * Wraps a padded PathCodec record in a CodeMapHolder, with a 32-bit entry count written ahead of
 * it.
 */
package app.codec;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import lib.common.data.CodeMapHolder;

public final class PathDataCodec {
    public static CodeMapHolder read(BinaryReader reader) {
        CodeMapHolder target = new CodeMapHolder();
        // The leading count is discarded because PathCodec reads its own count; write fills this
        // slot from the entries length.
        reader.readInt32();
        target.setCodeMap(PathCodec.read(reader, true));
        return target;
    }

    public static void write(CodeMapHolder target, BinaryWriter writer) {
        writer.writeInt32(target.getCodeMap().getEntries().length);
        PathCodec.write(target.getCodeMap(), writer, true);
    }
}
