package app.binary.codec;

import lib.common.geometry.Point2;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

/**
 * Points stored as two 16-bit integers, x then y.
 */
public final class PairArrayIo {

    private PairArrayIo() {
    }

    public static Point2[] readPairArray(int count, BinaryReader reader) {
        Point2[] points = new Point2[count];
        for (int i = 0; i < count; i++) {
            short x = reader.readInt16();
            short y = reader.readInt16();
            points[i] = new Point2(x, y);
        }
        return points;
    }

    /**
     * Each coordinate is cut to its low 16 bits.
     */
    public static void writeShortPairs(BinaryWriter writer, Point2[] points) {
        for (Point2 point : points) {
            writer.writeShort((short) point.getX());
            writer.writeShort((short) point.getY());
        }
    }

    /**
     * One row of points for each length, in order.
     */
    public static Point2[][] readPairMatrix(int[] lengths, BinaryReader reader) {
        Point2[][] rows = new Point2[lengths.length][];
        for (int i = 0; i < lengths.length; i++) {
            rows[i] = readPairArray(lengths[i], reader);
        }
        return rows;
    }

    public static void writeShortPairMatrix(BinaryWriter writer, Point2[][] rows) {
        for (Point2[] row : rows) {
            writeShortPairs(writer, row);
        }
    }
}
