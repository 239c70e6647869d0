package app.binary.codec;

import lib.common.geometry.Point2;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

/**
 * Points stored as two 32-bit integers, x then y.
 */
public final class PairIo {

    private PairIo() {
    }

    public static Point2 readPair(BinaryReader reader) {
        int x = reader.readInt32();
        int y = reader.readInt32();
        return new Point2(x, y);
    }

    public static void writePair(BinaryWriter writer, Point2 point) {
        writer.writeInt32(point.getX());
        writer.writeInt32(point.getY());
    }

    public static Point2[] readPairs(int count, BinaryReader reader) {
        Point2[] points = new Point2[count];
        for (int i = 0; i < count; i++) {
            points[i] = readPair(reader);
        }
        return points;
    }

    public static void writePairs(BinaryWriter writer, Point2[] points) {
        for (Point2 point : points) {
            writePair(writer, point);
        }
    }

    /**
     * One row of points for each length, in order.
     */
    public static Point2[][] readPairMatrix(int[] lengths, BinaryReader reader) {
        Point2[][] rows = new Point2[lengths.length][];
        for (int i = 0; i < lengths.length; i++) {
            rows[i] = readPairs(lengths[i], reader);
        }
        return rows;
    }

    public static void writePairMatrix(BinaryWriter writer, Point2[][] rows) {
        for (Point2[] row : rows) {
            writePairs(writer, row);
        }
    }
}
