package app.codec.ops;

import app.binary.codec.BoxHelper;
import app.codec.font.EffectStyle;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.EffectNode;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.util.access.TypeUtil;

/**
 * Reads and writes a type 118 record: bounds, the vertex and shape counts, the mode, the vertices,
 * then the rectangles or triangles.
 */
public class GradientFillOp extends PreviewFilter {
    @Override
    public boolean readState(BaseNode2[] nodes, BinaryReader reader, CropState state) {
        EffectNode node = new EffectNode(nodes[0]);
        EffectStyle style = new EffectStyle();
        style.setBounds(BoxHelper.readBox(reader));
        int vertexCount = reader.readInt32();
        int shapeCount = reader.readInt32();
        style.setMode(reader.readInt32());
        if (vertexCount < 0 || vertexCount > (Integer.MAX_VALUE >>> 4)
                || shapeCount < 0 || shapeCount > Integer.MAX_VALUE / style.getShapeSize()) {
            throw new IllegalArgumentException("Invalid gradient fill counts: " + vertexCount + ", " + shapeCount);
        }
        style.setVertices(reader.readBytes(vertexCount << 4));
        style.setShapes(reader.readBytes(shapeCount * style.getShapeSize()));
        node.setEffect(style);
        nodes[0] = node;
        return true;
    }

    @Override
    public void applyState(BaseNode2 current, BinaryWriter writer, Counter state) {
        EffectStyle style = TypeUtil.cast(current, EffectNode.class).getEffect();
        BoxHelper.writeBox(writer, style.getBounds());
        writer.writeInt32(style.getVertexCount());
        writer.writeInt32(style.getShapeCount());
        writer.writeInt32(style.getMode());
        writer.writeBytesRange(style.getVertices(), 0, style.getVertexCount() << 4);
        writer.writeBytesRange(style.getShapes(), 0, style.getShapeCount() * style.getShapeSize());
    }
}
