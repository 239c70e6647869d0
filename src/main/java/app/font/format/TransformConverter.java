package app.font.format;

import app.graphics.geom.AffineMatrix;
import app.graphics.text.Matrix2;

/**
 * Converts between our proprietary matrix type and SVG's.
 */
public final class TransformConverter {
    /**
     * converts our proprietary implementation to an Svg matrix.
     * 
     * @param matrix
     *            the transformation matrix.
     */
    public static Matrix2 toTransform(final AffineMatrix matrix) {
        // The array needs at least six elements; they map in order onto a through f.
        final float[] m = matrix.toFloatArray();
        return new Matrix2(m[0], m[1], m[2], m[3], m[4], m[5]);
    }

    /**
     * converts an SVG matrix to our proprietary version.
     * 
     * @param matrix
     *            the SVG matrix.
     */
    public static AffineMatrix fromTransform(final Matrix2 matrix) {
        // Components keep the same a-through-f order as in toTransform.
        return new AffineMatrix(matrix.getA(), matrix.getB(), matrix.getC(), matrix.getD(), matrix.getE(), matrix.getF());
    }
}
