/*
 * Reads a standalone point list into the owner's Picture: an unsigned 16-bit count, two skipped
 * bytes, then all the points followed by all of their flag bytes, the same layout as the newer
 * ArrayStateHandler point list.
 */
package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.arrays.dynamic.DynamicArray;
import app.dex.util.access.TypeUtil;
import app.wmf.model.DoublePoint;
import sim.entity.node.Entity2;
import sim.entity.node.Picture;

public class ChunkArrayHandler extends PacketHandler {
    @Override
    public void handle(RecordReader reader, ArchiveLoader loader, Entity2 owner, int index) {
        Picture picture = TypeUtil.<Picture>getComponent(owner, Picture.class);
        if (picture == null) return;
        int count = reader.readShort() & 0xFFFF;
        // each entry is two scaled coordinates plus one flag byte
        int stride = (loader.getDensity() == 16 ? 2 : 4) * 2 + 1;
        reader.getSource().seek(2, 1);
        // Remaining bytes are measured after the 2-byte skip; with density 16 the stride is 5, so
        // 23 remaining bytes cap a stated count of 10 at 4.
        if (count > reader.remaining() / stride) count = (int) (reader.remaining() / stride);

        DoublePoint[] parts = (DoublePoint[]) DynamicArray.getRawArray(DynamicArray.<DoublePoint>createArray(TypeUtil.typeOf(DoublePoint.class), count));
        byte[] arr1 = new byte[count];
        for (int i = 0; i < count; i++) {
            parts[i] = new DoublePoint(reader.readScaled(loader.getDensity()), reader.readScaled(loader.getDensity()));
        }
        for (int i = 0; i < count; i++) {
            arr1[i] = reader.readByte();
        }

        picture.setParts(parts);
        picture.setData(arr1);
    }
}
