/*
 * Accepts a resource payload only if it is at least 112 bytes long, and stores the whole array
 * unchanged in a bytes tag under type id 1016.
 */
package app.decode.table;

import lib.common.blocks.Block;
import app.codec.rowdecoder.BinaryLoader;
import app.errors.ParamError;
import app.font.tags.BytesTag;

public class ColorTransferDecoder implements BinaryLoader {

    @Override
    public Block load(byte[] data) {
        BytesTag tag = new BytesTag();
        // The tag is created before the length check so the error can carry it. A 111-byte array
        // throws, while 112 or more bytes are kept whole.
        if (data.length < 112) throw new ParamError("The Color transfer functions resource data is corrupted.", tag);
        tag.setBytes(data);
        return tag;
    }

    public int getTypeId() {
        return 1016;
    }
}
