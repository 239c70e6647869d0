package app.binary.codec;

import lib.common.model.ExtensionRecord;
import app.dex.io.BinaryReader;

/**
 * The wide-character colour space block of a colour space record: signature, version, size,
 * colour space type and intent, the three end points, the three gamma values, then a file name of
 * 260 UTF-16 characters.
 */
public final class SectionIo {

    private static final int FILE_NAME_BYTES = 520;

    private SectionIo() {
    }

    public static ExtensionRecord readSection(BinaryReader reader) {
        ExtensionRecord section = new ExtensionRecord();
        for (int i = 0; i < 5; i++) {
            reader.readInt32();
        }
        TripleIo.readColorTriple(reader);
        for (int i = 0; i < 3; i++) {
            reader.readInt32();
        }
        reader.readBytes(FILE_NAME_BYTES);
        return section;
    }
}
