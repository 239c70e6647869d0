/*
 * Reads a vertex list from a record into the nearest Mesh ancestor of the parent, and does nothing
 * when there is none. It skips a header, takes the vertex count from two shorts and clamps it to
 * what the remaining bytes can hold. It then reads every coordinate pair, followed by one weight
 * byte per vertex, and stores both arrays on the mesh.
 */
package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.arrays.dynamic.DynamicArray;
import app.dex.util.access.TypeUtil;
import app.wmf.model.DoublePoint;
import sim.entity.node.Entity2;
import sim.entity.node.Mesh;

public class ArrayRecordHandler extends PacketHandler {

    @Override
    public void handle(RecordReader payload, ArchiveLoader resolver, Entity2 parent, int opcode) {
        Mesh mesh = TypeUtil.findAncestor(parent, Mesh.class);
        if (mesh == null)
            return;

        payload.getSource().seek(4, 1);
        int numVertices = payload.readShort() + payload.readShort();
        short sectionSize = (short) ((resolver.getDensity() == 16 ? 2 : 4) * 2 + 1); // two coordinates plus one weight byte
        // The last 16 bytes before the vertex data are skipped below, so they are kept out of the
        // limit. For example, at density 16 with 66 bytes remaining, the count is capped at (66 -
        // 16) / 5 = 10.
        if (payload.remaining() < 16 || numVertices < 0) {
            numVertices = 0;
        } else if (numVertices > (payload.remaining() - 16) / sectionSize) {
            numVertices = (int) ((payload.remaining() - 16) / sectionSize);
        }
        payload.getSource().seek(16, 1);
        DoublePoint[] vertices = (DoublePoint[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeOf(DoublePoint.class), numVertices));
        byte[] weights = new byte[numVertices];
        // All coordinate pairs come first and all weight bytes follow them, so the two loops must
        // run in this order.
        for (int x = 0; x < numVertices; x++) {
            vertices[x] = new DoublePoint((payload.readScaled(resolver.getDensity())), (payload.readScaled(resolver.getDensity())));
        }
        for (int x = 0; x < numVertices; x++) {
            weights[x] = payload.readByte();
        }
        mesh.setIndices(weights);
        mesh.setVertices(vertices);
    }
}
