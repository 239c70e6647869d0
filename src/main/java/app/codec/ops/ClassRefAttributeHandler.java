package app.codec.ops;

import lib.common.geometry.Size;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.LinkNode2;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.util.access.TypeUtil;

/**
 * Round-trips the size of a type 9 record, width then height as 32-bit values, held in a
 * LinkNode2.
 */
public class ClassRefAttributeHandler extends PreviewFilter {
    @Override
    public boolean readState(BaseNode2[] frame, BinaryReader reader, CropState state) {
        LinkNode2 node = new LinkNode2(frame[0]);
        node.attachLink(new Size(reader.readInt32(), reader.readInt32()));
        frame[0] = node;
        return true;
    }

    @Override
    public void applyState(BaseNode2 frame, BinaryWriter writer, Counter mask) {
        Size size = TypeUtil.cast(frame, LinkNode2.class).getLink();
        writer.writeInt32(size.getWidth());
        writer.writeInt32(size.getHeight());
    }
}
