package app.emf.handler;

import app.graphics.text.Matrix2;

public final class MatrixInverter {
    // Returns a matrix scaling by the reciprocals of the given matrix's scale factors.
    public static Matrix2 inverseScale(Matrix2 matrix) {
        Matrix2 inv = new Matrix2();
        inv.setScale(1.0f / matrix.getScaleX(), 1.0f / matrix.getScaleY(), 0);
        return inv;
    }
}
