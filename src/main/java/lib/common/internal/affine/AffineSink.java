/*
 * Applies an affine transform to each point of a path and passes the call on to another PathSink.
 */
package lib.common.internal.affine;

import app.graphics.stroke.PathSink;

import java.awt.geom.AffineTransform;

public class AffineSink implements PathSink {
    private final PathSink target;
    /**
     * The coefficients are read once, as floats, in the constructor, so later changes to the
     * AffineTransform do not affect this sink.
     */
    private final float m00, m01, m10, m11, m02, m12;

    public AffineSink(PathSink target, AffineTransform transform) {
        this.target = target;
        this.m00 = (float) transform.getScaleX();
        this.m01 = (float) transform.getShearX();
        this.m10 = (float) transform.getShearY();
        this.m11 = (float) transform.getScaleY();
        this.m02 = (float) transform.getTranslateX();
        this.m12 = (float) transform.getTranslateY();
    }

    @Override
    public void moveTo(float x, float y) {
        // Each point maps as x' = m00*x + m01*y + m02 and y' = m10*x + m11*y + m12; with scale 2
        // and translation (10, 0), the point (3, 4) becomes (16, 8).
        float tx = m00 * x + m01 * y + m02;
        float ty = m10 * x + m11 * y + m12;
        target.moveTo(tx, ty);
    }

    @Override
    public void lineTo2(float x, float y) {
        float tx = m00 * x + m01 * y + m02;
        float ty = m10 * x + m11 * y + m12;
        target.lineTo2(tx, ty);
    }

    @Override
    public void quadTo(float cx, float cy, float x2, float y2) {
        // Control points are transformed like end points, which keeps the curve exact because
        // affine maps preserve Bézier curves.
        float tcx = m00 * cx + m01 * cy + m02;
        float tcy = m10 * cx + m11 * cy + m12;
        float tx2 = m00 * x2 + m01 * y2 + m02;
        float ty2 = m10 * x2 + m11 * y2 + m12;
        target.quadTo(tcx, tcy, tx2, ty2);
    }

    @Override
    public void curveTo2(float cx1, float cy1, float cx2, float cy2, float x2, float y2) {
        float tcx1 = m00 * cx1 + m01 * cy1 + m02;
        float tcy1 = m10 * cx1 + m11 * cy1 + m12;
        float tcx2 = m00 * cx2 + m01 * cy2 + m02;
        float tcy2 = m10 * cx2 + m11 * cy2 + m12;
        float tx2 = m00 * x2 + m01 * y2 + m02;
        float ty2 = m10 * x2 + m11 * y2 + m12;
        target.curveTo2(tcx1, tcy1, tcx2, tcy2, tx2, ty2);
    }

    @Override
    public void closePath2() {
        // Closing and finishing carry no coordinates, so they are forwarded unchanged.
        target.closePath2();
    }

    @Override
    public void finish() {
        target.finish();
    }
}
