package app.codec.core.io.format.patch.ops;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.RawPacket;
import app.dex.io.BinaryReader;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.CropState;

/**
 * Handles record types with no handler of their own: nothing is read, so the reader skips the
 * body, and the record is dropped.
 */
public class FallbackHandler extends PreviewFilter {
    @Override
    public boolean readState(BaseNode2[] nodes, BinaryReader reader, CropState state) {
        nodes[0] = new RawPacket(nodes[0]);
        return false;
    }
}
