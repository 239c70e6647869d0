package app.draw.ops;

import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import java.awt.Point;
import java.io.IOException;

public final class PolygonOp2 extends PathRecord {
    /**
     * Writes the data for the current drawing operation to the supplied byte array.
     *
     * @param to     the byte array the data is being written to
     * @param offset the offset into the byte array the metafile information is written to
     * @return the offset into the byte array where writing finished
     */
    @Override
    public final int write(byte[] to, int offset) {
        ByteCodec.writeRectangle(to, offset, bounds);
        offset += 16;

        //write point count
        int count = (points == null) ? 0 : points.length;

        ByteCodec.writeInt(to, offset, count);
        offset += 4;

        for (int i = 0; i < count; i++) {
            ByteCodec.writePoint(to, offset, points[i]); //4
            offset += 4;
        }

        //write path flags array
        for (int i = 0; i < count; i++) {
            to[offset++] = pointTypes[i];
        }
        return offset;
    }

    /**
     * Reads the data for the current drawing operation from the supplied byte array.
     *
     * @param from   the byte array data is being read from
     * @param offset the start index into the byte array to read the data from
     * @param max    not used here
     * @throws ChainedException if the record data cannot be read
     * @throws IOException      if there is a problem reading from the byte array
     */
    @Override
    public final void read(byte[] from, int offset, int max) throws ChainedException, IOException {
        bounds = ByteCodec.readRectangle(from, offset);
        offset += 16;

        int count = ByteCodec.readInt(from, offset);
        offset += 4;

        // Each entry needs 5 bytes: a 4-byte point and a 1-byte flag. The product is taken as a
        // long so a huge count cannot overflow past the check. For example, 10 points need 50
        // bytes after the count.
        if (count < 0 || (long) count * 5 > (long) from.length - offset) {
            throw new IOException("Invalid point count: " + count);
        }

        pointTypes = new byte[count];
        points = new Point[count];

        for (int i = 0; i < count; i++) {
            points[i] = ByteCodec.readPointShort(from, offset); //4

            offset += 4;
        }

        for (int i = 0; i < count; i++) {
            pointTypes[i] = from[offset++];
        }
    }

    @Override
    public final int getSize() {
        return 20 + (points != null ? points.length : 0) * 5;
    }

    @Override
    public final int getType() {
        return 92;
    }
}
