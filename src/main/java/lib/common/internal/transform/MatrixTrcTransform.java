/*
 * Matrix-plus-tone-curve transform between a three-channel device space and an XYZ connection
 * space. setup checks the connection space, runs the base setup, loads three colorant tags as
 * matrix columns and picks three curves. Forward evaluates the curves and then the matrix. Inverse
 * inverts the matrix, applies it, clamps, and looks up the sampled inverse curves. The base class
 * correction wraps this math on the connection-space side.
 */
package lib.common.internal.transform;

import color.icc.transform.ColorConverter;
import color.icc.transform.IccUtil;
import font.tag.FontParseException;
import font.tag.TagItalic;
import font.tag.TagNormal;
import app.icc.CieXyz;
import app.color.tags.ChromaticityTag;
import app.color.tags.CurveSegment;
import app.color.tags.TagBase;

final class MatrixTrcTransform extends ColorTransform {
    /**
     * Row-major 3x3; each colorant tag fills one column, so a column's x, y and z go to indices i,
     * i+3 and i+6.
     */
    private float[] matrix = new float[9];
    private CurveSegment[] trcCurves = new CurveSegment[3];

    private void loadMatrixColumn(int i, byte b, byte b2, byte b3) {
        TagBase tag = getProfile().getTag(i);
        if (tag == null) {
            throw new TagNormal();
        }
        // A tag of another type fails this cast with ClassCastException instead of TagNormal.
        ChromaticityTag chromaticityTag = (ChromaticityTag) tag;
        CieXyz chromaticity = chromaticityTag.getChromaticity();
        this.matrix[b & 255] = chromaticity.x;
        this.matrix[b2 & 255] = chromaticity.y;
        this.matrix[b3 & 255] = chromaticity.z;
    }

    @Override
    public final void setup() {
        // Only an XYZ connection space is supported
        if (getProfile().getProfile().pcs != 1482250784) {
            throw new TagItalic();
        }
        // Base setup runs first so scale, offset and black point handling are ready; it does not
        // touch the matrix or the curves.
        super.setup();
        loadMatrixColumn(1918392666, (byte) 0, (byte) 3, (byte) 6);
        loadMatrixColumn(1733843290, (byte) 1, (byte) 4, (byte) 7);
        loadMatrixColumn(1649957210, (byte) 2, (byte) 5, (byte) 8);
        if (isForward()) {
            this.trcCurves[0] = getCurve(1918128707);
            this.trcCurves[1] = getCurve(1733579331);
            this.trcCurves[2] = getCurve(1649693251);
        } else {
            // Inverse uses sampled inverse-curve tables and the inverted matrix; a matrix that
            // cannot be inverted raises FontParseException.
            this.trcCurves[0] = buildCurveTable(1918128707);
            this.trcCurves[1] = buildCurveTable(1733579331);
            this.trcCurves[2] = buildCurveTable(1649693251);
            if (!IccUtil.invert3x3(this.matrix)) {
                throw new FontParseException();
            }
        }
        this.trcCurves[0].reset();
        this.trcCurves[1].reset();
        this.trcCurves[2].reset();
    }

    @Override
    public final void transform(float[] fArr) {
        // In the inverse direction the correction adjusts the incoming connection-space values
        // before the matrix; in the forward direction applyWhenForward adjusts the result at the
        // end.
        applyWhenInverse(fArr);
        if (isForward()) {
            float fEvaluate = this.trcCurves[0].evaluate(fArr[0]);
            float fEvaluate2 = this.trcCurves[1].evaluate(fArr[1]);
            float fEvaluate3 = this.trcCurves[2].evaluate(fArr[2]);
            // Forward output passes through toHalfRange and inverse input through toFullRange, so
            // the two directions use matching encodings of the connection space.
            fArr[0] = ColorConverter.toHalfRange((this.matrix[0] * fEvaluate) + (this.matrix[1] * fEvaluate2) + (this.matrix[2] * fEvaluate3));
            fArr[1] = ColorConverter.toHalfRange((this.matrix[3] * fEvaluate) + (this.matrix[4] * fEvaluate2) + (this.matrix[5] * fEvaluate3));
            fArr[2] = ColorConverter.toHalfRange((this.matrix[6] * fEvaluate) + (this.matrix[7] * fEvaluate2) + (this.matrix[8] * fEvaluate3));
        } else {
            float fToFullRange = ColorConverter.toFullRange(fArr[0]);
            float fToFullRange2 = ColorConverter.toFullRange(fArr[1]);
            float fToFullRange3 = ColorConverter.toFullRange(fArr[2]);
            // Matrix results are clamped to [0, 1] before lookup, the same domain buildCurveTable
            // sampled the inverse curves over.
            fArr[0] = this.trcCurves[0].evaluate(IccUtil.clampUnit((this.matrix[0] * fToFullRange) + (this.matrix[1] * fToFullRange2) + (this.matrix[2] * fToFullRange3)));
            fArr[1] = this.trcCurves[1].evaluate(IccUtil.clampUnit((this.matrix[3] * fToFullRange) + (this.matrix[4] * fToFullRange2) + (this.matrix[5] * fToFullRange3)));
            fArr[2] = this.trcCurves[2].evaluate(IccUtil.clampUnit((this.matrix[6] * fToFullRange) + (this.matrix[7] * fToFullRange2) + (this.matrix[8] * fToFullRange3)));
        }
        applyWhenForward(fArr);
    }
}
