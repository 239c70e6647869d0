/*
 * Returns sink itself for a null or identity transform and so skips per-point arithmetic;
 * otherwise wraps it in AffineSink.
 */
package lib.common.internal.affine;

import app.graphics.stroke.PathSink;

import java.awt.geom.AffineTransform;

public class TransformUtil {
    public static PathSink wrap(AffineTransform transform, PathSink sink) {
        if (transform != null && !transform.isIdentity()) {
            return new AffineSink(sink, transform);
        }
        return sink;
    }
}
