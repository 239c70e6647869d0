/*
 * Reads a single integer from the start of a resource payload into an int tag under type id 1044,
 * and rejects payloads shorter than four bytes.
 */
package app.decode.table;

import lib.common.blocks.Block;
import app.buffer.view.DecimalRounder;
import app.codec.rowdecoder.BinaryLoader;
import app.errors.ParamError;
import app.font.tags.IntTag;

public class DocumentIdsDecoder implements BinaryLoader {

    @Override
    public Block load(byte[] data) {
        IntTag tag = new IntTag();
        if (data.length < 4) throw new ParamError("The Document specific ids resource data is corrupted.", tag);
        // Only the first four bytes are read, and any bytes after them are ignored.
        tag.setValue(DecimalRounder.readInt(data, 0));
        return tag;
    }

    public int getTypeId() {
        return 1044;
    }
}
