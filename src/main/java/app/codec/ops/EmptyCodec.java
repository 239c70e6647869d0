package app.codec.ops;

import app.dex.patch.base.PreviewFilter;
import imaging.core.formats.metafile.io.internal.context.DecodeContext;
import imaging.core.formats.metafile.io.internal.context.EncodeContext;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.WrapperNode;

/**
 * Codec for a record with no body. Decode only wraps the node, and encode writes nothing.
 */
public class EmptyCodec extends PreviewFilter {
    @Override
    public boolean decode(BaseNode2[] records, BinaryReader reader, DecodeContext context) {
        // No bytes are read, so the reader position does not change.
        records[0] = new WrapperNode(records[0]);
        return true;
    }

    @Override
    public void applyStateFlag(BaseNode2 source, BinaryWriter writer, EncodeContext context) {
    }
}
