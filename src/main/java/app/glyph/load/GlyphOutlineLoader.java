/*
 * Reads a length-prefixed record: an unsigned 16-bit length, followed by exactly that many bytes,
 * stored as the header's data.
 */
package app.glyph.load;

import app.binary.codec.BinaryReader;
import app.codec.header.Header;
import app.codec.header.SimpleHeader;
import app.metafile.RecordSerializer;
import encoding.charset.CodePage;
import lib.common.model.TimedValue;

public class GlyphOutlineLoader extends RecordSerializer {

    @Override
    public Header read(BinaryReader reader, TimedValue parent) {
        Header rec = new SimpleHeader();
        rec.setLength(reader.readUInt16());
        // The length just read is reused as the byte count, so a prefix of 10 consumes 10 more
        // bytes.
        byte[] data = reader.readBytes(rec.getLength());
        rec.setData(data);
        // decodes the text after the two leading bytes; the result is not kept
        CodePage.getASCII().decodeToString(data, 0x02, rec.getLength() - 2);
        return rec;
    }
}
