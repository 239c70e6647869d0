/*
 * Reads a vertex list into the nearest Sprite ancestor of the parent, and does nothing when there
 * is none. It takes the count from one short, clamps it to the remaining bytes, skips 2 bytes,
 * then reads all coordinate pairs followed by one weight byte each, and stores them as the
 * sprite's parts and data.
 */
package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.arrays.dynamic.DynamicArray;
import app.dex.util.access.TypeUtil;
import app.wmf.model.DoublePoint;
import sim.entity.node.Entity2;
import sim.entity.node.Sprite;

public class ListRecordHandler extends PacketHandler {

    @Override
    public void handle(RecordReader payload, ArchiveLoader resolver, Entity2 parent, int opcode) {
        Sprite sprite = TypeUtil.findAncestor(parent, Sprite.class);
        if (sprite == null)
            return;

        short numVertices = payload.readShort();
        short sectionSize = (short) ((resolver.getDensity() == 16 ? 2 : 4) * 2 + 1); // two coordinates plus one weight byte
        // A negative or oversized count is replaced by the remaining bytes over the section size;
        // for example, 45 bytes at density 16 allow 45 / 5 = 9 vertices.
        if (numVertices < 0 || numVertices > (payload.remaining())/sectionSize) {
            numVertices = (short) (payload.remaining()/sectionSize);
        }
        payload.getSource().seek(2, 1);
        DoublePoint[] vertices = (DoublePoint[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeOf(DoublePoint.class), numVertices));
        byte[] weights = new byte[numVertices];
        for (int x = 0; x < numVertices; x++) {
            vertices[x] = new DoublePoint((payload.readScaled(resolver.getDensity())), (payload.readScaled(resolver.getDensity())));
        }
        for (int x = 0; x < numVertices; x++) {
            weights[x] = payload.readByte();
        }
        sprite.setParts(vertices);
        sprite.setData(weights);
    }
}
