/*
 * Helpers for affine transforms held in Bounds: an identity test, a copy built from the six
 * components in turn, and a shared default AffineMatrix.
 */
package app.image.render;

import app.graphics.geom.AffineMatrix;
import lib.common.geometry.Bounds;

public final class ColorMatrixUtil {
	public static final AffineMatrix IDENTITY = new AffineMatrix();

	/**
	 * Uses exact equality, so any non-zero shear or translation, however small, fails the test.
	 */
	public static boolean isIdentity(Bounds matrix) {
		return matrix.getScaleX() == 1 && matrix.getShearY() == 0 && matrix.getShearX() == 0 && matrix.getScaleY() == 1
				&& matrix.getTranslateX() == 0 && matrix.getTranslateY() == 0;
	}

	public static Bounds copy(Bounds matrix) {
		return new Bounds(matrix.getScaleX(), matrix.getShearY(), matrix.getShearX(), matrix.getScaleY(),
				matrix.getTranslateX(), matrix.getTranslateY());
	}
}
