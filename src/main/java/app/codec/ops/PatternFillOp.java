package app.codec.ops;

import app.binary.codec.BoxHelper;
import app.binary.codec.DibRecord;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.StyleNode;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.util.access.TypeUtil;

/**
 * Reads and writes a type 81 record: bounds, destination and source rectangles, the bitmap
 * offsets, usage, raster operation and destination size, then the device-independent bitmap.
 */
public class PatternFillOp extends PreviewFilter {
    @Override
    public boolean readState(BaseNode2[] nodes, BinaryReader reader, CropState state) {
        // The bitmap offsets count from the record start, 8 bytes before the body.
        long start = reader.getBaseStream().getPosition() - 8L;
        StyleNode node = new StyleNode(nodes[0]);
        node.renderTo(BoxHelper.readBox(reader));
        node.setOffsetX(reader.readInt32());
        node.setStartX(reader.readInt32());
        node.setRotation(reader.readInt32());
        node.setAlpha(reader.readInt32());
        node.setOpacity(reader.readInt32());
        node.setAmbient(reader.readInt32());
        int dibOffset = reader.readInt32();
        int dibSize = reader.readInt32();
        int bitsOffset = reader.readInt32();
        int bitsSize = reader.readInt32();
        node.setTint(reader.readInt32());
        node.setScale(reader.readInt32());
        node.setPivot(reader.readInt32());
        node.setZIndex(reader.readInt32());
        node.setShader(new DibRecord(start, node.getSize(), dibOffset, dibSize, bitsOffset, bitsSize,
                node.getTint()).readImage(reader));
        nodes[0] = node;
        return true;
    }

    @Override
    public void applyState(BaseNode2 current, BinaryWriter writer, Counter state) {
        StyleNode node = TypeUtil.cast(current, StyleNode.class);
        BoxHelper.writeBox(writer, node.getBuffer());
        writer.writeInt32(node.getOffsetX());
        writer.writeInt32(node.getStartX());
        writer.writeInt32(node.getRotation());
        writer.writeInt32(node.getAlpha());
        writer.writeInt32(node.getOpacity());
        writer.writeInt32(node.getAmbient());
        // The bitmap follows the 8 header bytes, the four offsets and the four int32 fields after
        // them.
        int base = (int) writer.getBaseStream().getPosition() + 8 + 32;
        int[] dibOffset = new int[] { 0 };
        int[] dibSize = new int[] { 0 };
        int[] bitsOffset = new int[] { 0 };
        int[] bitsSize = new int[] { 0 };
        DibRecord.computeOffsets(base, node.getShader(), dibOffset, dibSize, bitsOffset, bitsSize);
        writer.writeInt32(dibOffset[0]);
        writer.writeInt32(dibSize[0]);
        writer.writeInt32(bitsOffset[0]);
        writer.writeInt32(bitsSize[0]);
        writer.writeInt32(node.getTint());
        writer.writeInt32(node.getScale());
        writer.writeInt32(node.getPivot());
        writer.writeInt32(node.getZIndex());
        DibRecord.writeDib(writer, node.getShader(), dibOffset[0], bitsOffset[0]);
    }
}
