package app.geom2;

import app.arrays.dynamic.Blending;
import app.arrays.dynamic.FloatMath;
import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.TypeUtil;
import flags.HeaderInfo;

/**
 * Represents an affine transform matrix.  This class does not contain code to
 * transform points, only to hold the data.
 */
@HeaderInfo()
public class AffineTransform2 {
    private static final int[] STATE_TYPES = new int[]{4, 5, 4,
            5, 2, 3, 6, 7};
    /**
     * Bitwise-OR of the shear (4), scale (2) and translate (1) flags of this
     * transform object.
     */
    private int state;

    /**
     * 0 for the identity, 1 for a pure translation, otherwise -1.
     */
    private int type;

    private float scaleY;

    private float scaleX;

    private float shearY;

    private float shearX;

    private float translateX;

    private float translateY;

    /**
     * Constructs a new
     * <code>AffineTransform</code> representing the Identity transformation.
     */
    public AffineTransform2() {

        scaleY = 1.0f;
        scaleX = 1.0f;

    }

    /**
     * Constructs a new
     * <code>AffineTransform</code> with all of the specified parameters.
     *
     * @param m00 the x coordinate scaling element of the 3x3 matrix
     * @param m10 the y coordinate shearing element of the 3x3 matrix
     * @param m01 the x coordinate shearing element of the 3x3 matrix
     * @param m11 the y coordinate scaling element of the 3x3 matrix
     * @param m02 the x coordinate translation element of the 3x3 matrix
     * @param m12 the y coordinate translation element of the 3x3 matrix
     */
    public AffineTransform2(final float m00, final float m10, final float m01,
                            final float m11, final float m02, final float m12) {

        scaleX = m00;
        shearY = m10;
        shearX = m01;
        scaleY = m11;
        translateX = m02;
        translateY = m12;
        // Must run after every field is assigned, because state and type are derived only from the
        // stored values.
        updateState();
    }

    /**
     * Recalculates the state of this transform.
     * This is the internal method that calculates the state of
     * the transform based on the values of the transform.
     */
    private void updateState() {

        if ((shearX == 0.0f) && (shearY == 0.0f)) {
            if ((scaleX == 1.0f) && (scaleY == 1.0f)) {
                if ((translateX == 0.0f) && (translateY == 0.0f)) {
                    state = 0;
                    type = 0;
                } else {
                    state = 1;
                    type = 1;
                }
            } else {
                if ((translateX == 0.0f) && (translateY == 0.0f)) {
                    state = 2;
                    type = -1;
                } else {
                    state = 3;
                    type = -1;
                }
            }
        } else {
            if ((scaleX == 0.0f) && (scaleY == 0.0f)) {
                if ((translateX == 0.0f) && (translateY == 0.0f)) {
                    state = 4;
                    type = -1;
                } else {
                    state = 5;
                    type = -1;
                }
            } else {
                if ((translateX == 0.0f) && (translateY == 0.0f)) {
                    state = 6;
                    type = -1;
                } else {
                    state = 7;
                    type = -1;
                }
            }
        }
    }

    /**
     * Tests if two
     * <code>AffineTransform</code> objects represent the same affine
     * transformation.
     *
     * @param first the first
     *              <code>AffineTransform</code> to compare for equality
     * @param second the second
     *               <code>AffineTransform</code> to compare for equality
     * @return <code>true</code> if the two
     *         <code>AffineTransform</code> objects represent the same
     *         affine transformation; <code>false</code> otherwise.
     */
    public static boolean sameMatrix(final AffineTransform2 first, final AffineTransform2 second) {

        if (ObjectChecks.isSame(first, second)) {
            return true;
        }
        if (ObjectChecks.isSame(null, first)) {
            return false;
        }
        // Float == makes a NaN element never match, even against the same value in the other
        // matrix.
        if (first.scaleX == second.scaleX && first.shearY == second.shearY && first.shearX == second.shearX && first.scaleY == second.scaleY && first.translateX == second.translateX && first.translateY == second.translateY) {
            return true;
        }
        return false;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getShearX() {
        return shearX;
    }

    public float getShearY() {
        return shearY;
    }

    public float getTranslateY() {
        return translateY;
    }

    /**
     * Returns <code>true</code> if <code>obj</code> is an
     * <code>AffineTransform2</code> holding the same matrix values.
     *
     * @param obj the reference object with which to compare.
     * @return <code>true</code> if both represent the same affine
     *         transformation; <code>false</code> otherwise.
     * @see #hashCode()
     */
    @Override()
    public boolean equals(final Object obj) {
        return TypeUtil.isInstance(obj, AffineTransform2.class) && sameMatrix(this, (AffineTransform2) obj);
    }

    /**
     * Returns a hash code value for this object. This method is
     * supported for the benefit of hash tables such as
     * <code>java.util.HashMap</code>.
     *
     * @return a hash code value for this object.
     * @see Object#equals(Object)
     */
    @Override()
    public int hashCode() {
        // Mixes the six elements in a fixed order with a factor of 31, then XORs the high and low
        // 32 bits of the long. Reordering these lines changes every hash value.
        long bits = FloatMath.toIntBits(scaleX);
        bits = (bits * 31L) + (FloatMath.toIntBits(shearX));
        bits = (bits * 31L) + (FloatMath.toIntBits(translateX));
        bits = (bits * 31L) + (FloatMath.toIntBits(shearY));
        bits = (bits * 31L) + (FloatMath.toIntBits(scaleY));
        bits = (bits * 31L) + (FloatMath.toIntBits(translateY));
        return (((int) ((bits) >> (32))) ^ ((int) (bits)));
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getScaleY() {
        return scaleY;
    }

    @Override()
    public String toString() {
        // Prints in constructor parameter order m00, m10, m01, m11, m02, m12.
        return Blending.formatString("{0}, {1}, {2}, {3}, {4}, {5}", scaleX, shearY, shearX, scaleY, translateX, translateY);
    }
}
