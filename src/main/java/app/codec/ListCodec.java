package app.codec;

import lib.common.data.Mesh;
import lib.common.data.Range;
import lib.common.data.Style;
import app.binary.codec.BinaryUtil;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

/**
 * Decodes and encodes a Mesh whose section sizes come from a Style, not from the stream. The blend
 * count gives the number of weight floats and the join count gives the number of point pairs; a
 * count of zero or less skips that section.
 */
public final class ListCodec {

    public static Mesh read(Style vector, BinaryReader br) {

        Mesh vectorSheet = new Mesh();

        if (vector.getBlend() > 0) {
            vectorSheet.setWeights(BinaryUtil.readFloatArray(vector.getBlend(), br));
        }

        if (vector.getJoin() > 0) {

            Range[] points = new Range[vector.getJoin()];

            for (int index = 0; index < points.length; index++) {
                points[index] = PairCodec2.readPair(br);
            }

            vectorSheet.setPoints(points);
        }

        return vectorSheet;
    }

    /**
     * The same Style must be passed here. The arrays are written as they are, so their lengths
     * must match the Style counts or a later read will misalign.
     */
    public static void write(Mesh vectorSheet, Style vector, BinaryWriter writer) {

        if (vector.getBlend() > 0) {
            BinaryUtil.writeFloatArray(vectorSheet.getWeights(), writer);
        }

        if (vector.getJoin() > 0) {

            for (var point : vectorSheet.getPoints()) {
                PairCodec2.writePair(point, writer);
            }
        }
    }
}
