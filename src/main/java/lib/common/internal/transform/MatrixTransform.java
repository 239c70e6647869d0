package lib.common.internal.transform;

import app.color.tags.CurveSegment;
import color.icc.transform.ColorConverter;

/**
 * <p>The transformation of a single color channel using one curve and the white point.</p>
 *
 */
final class MatrixTransform extends ColorTransform {

    private CurveSegment curve;
    private float[] whitePoint2;

    /**
     * Initializes the {@link MatrixTransform} instance.
     */
    MatrixTransform() {
        curve = null;
        // One scale factor per output channel, used by transform.
        whitePoint2 = new float[] { 0.96420f, 1.00000f, 0.82490f };
    }

    /**
     * Prepares the factorized color model according to the current direction.
     */
    @Override
    public final void setup() {
        super.setup();
        // 1800688195 is the 'kTRC' tag signature
        curve = isForward() ? getCurve(1800688195) : buildCurveTable(1800688195);
        // The curve is reset before the monotonic test, because the curve may be dropped right
        // after it.
        curve.reset();
        // A monotonic curve is dropped, so transform skips evaluating it and only scales by the
        // white point.
        if (curve.isMonotonic()) {
            curve = null;
        }
        ColorConverter.toUnsignedRange(whitePoint2);
        // 1281450528 is the 'Lab ' color space signature
        if (getProfile().getProfile().colorSpace == 1281450528L) {
            ColorConverter.xyzToLabFull(whitePoint2, false, getWhitePoint());
        }
    }

    /**
     * Transforms the specified pixel color components.
     *
     * @param buffer The pixel values.
     */
    @Override
    public final void transform(final float[] buffer) {
        // The inverse-direction step runs before the core mapping, and the forward-direction step
        // runs after it.
        applyWhenInverse(buffer);
        if (isForward()) {
            // Forward maps one gray value to three channels. For example, 0.5 becomes 0.4821, 0.5,
            // 0.41245.
            float tincture = buffer[0];
            if (curve != null) {
                tincture = curve.evaluate(tincture);
            }
            buffer[0] = tincture * whitePoint2[0];
            buffer[1] = tincture * whitePoint2[1];
            buffer[2] = tincture * whitePoint2[2];
        } else {
            // This is the same Lab check as in setup. Lab divides channel 0, and other spaces
            // scale channel 1 into channel 0.
            if (getProfile().getProfile().colorSpace == 1281450528L) {
                buffer[0] /= whitePoint2[0];
            } else {
                buffer[0] = buffer[1] / whitePoint2[1];
            }
            if (curve != null) {
                buffer[0] = curve.evaluate(buffer[0]);
            }
        }
        applyWhenForward(buffer);
    }

}
