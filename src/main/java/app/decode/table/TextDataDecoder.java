/*
 * Turns a UTF-8 text payload into parsed XMP metadata held in a payload tag under type id 1060.
 * The bytes are wrapped in a stream, read as one string covering the whole array, and then handed
 * to the XMP parser.
 */
package app.decode.table;

import lib.common.blocks.Block;
import app.codec.rowdecoder.BinaryLoader;
import app.exceptions.ArgumentNullException;
import app.font.tags.PayloadTag;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.ui.stream.EncodedStream;
import encoding.charset.CodePage;
import xmp.parser.core.XmpMetaParser;

public class TextDataDecoder implements BinaryLoader {

    @Override
    public Block load(byte[] data) {
        if (data == null) {
            throw new ArgumentNullException("dataBytes");
        }
        PayloadTag tag = new PayloadTag();
        // An empty array returns a tag with no payload set, and the parser is never called.
        if (data.length > 0) {
            EncodedStream xmlData = new EncodedStream(CodePage.getUTF8());
            AsyncStream stream = new ByteBuffer2(data);
            try {
                String xmp = xmlData.readString(stream, data.length);
                tag.setPayload(new XmpMetaParser(xmp).getXmp());
            } finally {
                // The stream is closed even when reading or parsing throws.
                stream.close();
            }
        }
        return tag;
    }

    public int getTypeId() {
        return 1060;
    }
}
