package app.codec.ops;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.BlockCipherCore;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.util.access.TypeUtil;
import encoding.charset.CodePage;

/**
 * Reads and writes a type 113 record: the flags, the name and data sizes, then the UTF-16 profile
 * name and the profile data.
 */
public class UnsupportedOp extends PreviewFilter {
    @Override
    public boolean readState(BaseNode2[] nodes, BinaryReader reader, CropState state) {
        BlockCipherCore node = new BlockCipherCore(nodes[0]);
        node.setLength(reader.readInt32());
        node.setPos(reader.readInt32());
        node.setWidth(reader.readInt32());
        if (node.getPos() < 0 || node.getWidth() < 0) {
            throw new IllegalArgumentException("Negative profile length");
        }
        node.setData(reader.readBytes(node.getPos() + node.getWidth()));
        nodes[0] = node;
        return true;
    }

    @Override
    public void applyState(BaseNode2 current, BinaryWriter writer, Counter state) {
        BlockCipherCore node = TypeUtil.cast(current, BlockCipherCore.class);
        byte[] name = CodePage.getUTF16LE().encodeString(node.getText());
        writer.writeInt32(node.getLength());
        writer.writeInt32(name.length);
        writer.writeInt32(node.getBytes().length);
        writer.writeBytesRange(name, 0, name.length);
        writer.writeBytesRange(node.getBytes(), 0, node.getBytes().length);
    }
}
