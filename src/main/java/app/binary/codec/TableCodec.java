/*
 * Reads and writes a header record made of fixed 32-bit fields, a color triple handled by
 * TripleIo, and an ASCII payload that fills the rest of the record. The reader works out the
 * payload size from the declared length field, while the writer emits the stored length unchanged
 * and appends whatever payload the record holds.
 */
package app.binary.codec;

import lib.common.model.HeaderRecord;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import encoding.charset.CodePage;

public final class TableCodec {
    public static HeaderRecord readHeader(BinaryReader br) {
        // The length field is counted from eight bytes before the current position, which the
        // caller is expected to have already consumed.
        long start = br.getBaseStream().getPosition() - 8;
        HeaderRecord h = new HeaderRecord();
        h.setMajor(br.readInt32());
        h.setMinor(br.readInt32());
        h.setFlags(br.readInt32());
        h.setLength(br.readInt32());
        h.setColor(TripleIo.readColorTriple(br));
        h.setSerial(br.readInt32());
        h.setCount(br.readInt32());
        h.setStamp(br.readInt32());
        // The tail is whatever the declared length leaves after the fixed fields. For example,
        // with length 60 and 48 bytes used since start, 12 payload bytes are read; zero or less
        // leaves the payload unset.
        int remaining = (int) (h.getLength() - (br.getBaseStream().getPosition() - start));
        if (remaining > 0) {
            byte[] tail = br.readBytes(remaining);
            h.setPayload(CodePage.getASCII().decodeBytes(tail));
        }
        return h;
    }

    public static void writeHeader(BinaryWriter bw, HeaderRecord h) {
        // Writes the same order as readHeader but not the eight leading bytes, so the caller
        // writes those first.
        bw.writeInt32(h.getMajor());
        bw.writeInt32(h.getMinor());
        bw.writeInt32(h.getFlags());
        bw.writeInt32(h.getLength());
        TripleIo.writeColorTriple(bw, h.getColor());
        bw.writeInt32(h.getSerial());
        bw.writeInt32(h.getCount());
        bw.writeInt32(h.getStamp());
        byte[] tail = CodePage.getASCII().encodeString(h.getPayload());
        // The payload is written only when encoding yields a non-null array; nothing is padded to
        // match the length field.
        if (tail != null) {
            bw.writeBytesRange(tail, 0, tail.length);
        }
    }
}
