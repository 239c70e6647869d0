package app.image.codec2;

import lib.common.geometry.Bounds;
import app.graphics.text.Matrix2;

public final class ImageOptionsMapper {
    // Copies the six affine elements into a Matrix2
    public static Matrix2 toOptions(Bounds bounds) {
        // Arguments go column by column: m00, m10, m01, m11, then the translation m02, m12.
        return new Matrix2(bounds.getM00(), bounds.getM10(), bounds.getM01(), bounds.getM11(),
                bounds.getM02(), bounds.getM12());
    }
}
