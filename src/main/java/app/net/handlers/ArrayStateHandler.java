/*
 * Decodes one shape record into the owner's BoxAdapter, choosing the byte layout by the loader's
 * version. Records older than version 600 give only a center and a part count, with fixed-size
 * gaps skipped between them; newer ones add a size, a point list and one flag byte per point.
 * Version and density are taken from the loader, so MetadataHandler must already have set them for
 * this record to be read at the right widths.
 */
package app.net.handlers;

import app.imaging.engine.internal.formats.djvu.shapes.BoxAdapter;
import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.arrays.dynamic.DynamicArray;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;
import app.wmf.model.DoublePoint;
import sim.entity.node.Entity2;

public class ArrayStateHandler extends PacketHandler {
    @Override
    public void handle(RecordReader reader, ArchiveLoader loader, Entity2 owner, int index) {
        BoxAdapter adapter = TypeUtil.<BoxAdapter>getComponent(owner, BoxAdapter.class);
        // With no BoxAdapter the method returns before reading, so none of the record's bytes are
        // consumed.
        if (adapter == null) return;

        AsyncStream stream = reader.getSource();
        double centerX = 0.0, centerY = 0.0, sizeX = 0.0, sizeY = 0.0;
        int parts = 0;
        // Below 600 the size stays (0, 0), and setParts and setData are never called, so the
        // adapter keeps whatever parts and data it already had.
        if (loader.getVersion() < 600) {
            centerX = reader.readScaled(loader.getDensity());
            centerY = reader.readScaled(loader.getDensity());
            if (loader.getVersion() < 400) {
                stream.seek(2, 1);
            }
            stream.seek(8, 1);
            parts = reader.readIndexed(loader.getDensity());
            stream.seek(20, 1);
        } else {
            centerX = reader.readScaled(loader.getDensity());
            centerY = reader.readScaled(loader.getDensity());
            sizeX = reader.readScaled(loader.getDensity());
            sizeY = reader.readScaled(loader.getDensity());
            stream.seek(16, 1);
            stream.seek(16, 1);
            parts = reader.readIndexed(loader.getDensity());
            // Gap before the point count: 8 bytes below 800, 12 from 800 to 899, and 20 from 900
            // on.
            if (loader.getVersion() < 800) stream.seek(8, 1);
            else stream.seek(loader.getVersion() < 900 ? 12 : 20, 1);

            int count3 = reader.readShort() & 0xFFFF;
            stream.seek(2, 1);
            // each entry is two scaled coordinates plus one flag byte
            int count1 = (loader.getDensity() == 16 ? 2 : 4) * 2 + 1;
            // Caps the count at what the remaining bytes can hold; with density 32 the stride is
            // 9, so 40 remaining bytes allow at most 4 points even if the record claims more.
            if (count3 > reader.remaining() / count1) count3 = (int) (reader.remaining() / count1);

            DoublePoint[] parts2 = (DoublePoint[]) DynamicArray.getRawArray(DynamicArray.<DoublePoint>createArray(TypeUtil.typeOf(DoublePoint.class), count3));
            byte[] arr1 = new byte[count3];
            for (int i = 0; i < count3; i++) {
                parts2[i] = new DoublePoint(reader.readScaled(loader.getDensity()), reader.readScaled(loader.getDensity()));
            }
            for (int i = 0; i < count3; i++) {
                arr1[i] = reader.readByte();
            }

            adapter.setParts(parts2);
            adapter.setData(arr1);
        }

        adapter.setCount(parts);
        adapter.setCenter(new DoublePoint(centerX, centerY));
        adapter.setSize(new DoublePoint(sizeX, sizeY));
    }
}
