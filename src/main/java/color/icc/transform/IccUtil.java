/*
 * Static helpers for the ICC transform code. Some map signatures to names, throwing
 * NotSupportedException for unknown values. Others test color-space compatibility, count
 * components, clamp float components, or invert a 3x3 matrix, either flat or as a block. None
 * keeps state; the only internal calls are clampUnitArray using clampUnit and isCompatibleSpace
 * using the two signature-pair tests.
 */
package color.icc.transform;

import app.exceptions.NotSupportedException;
import font.tag.TagNegreta;
import app.arrays.dynamic.FloatMath;
import app.arrays.dynamic.SystemStrings;

import java.lang.reflect.Array;

/**
 * Helper methods
 */
public final class IccUtil
{
    /**
     * Checks whether the value equals 1 within float tolerance.
     */
    public static boolean isOne(float value)
    {
        // Both bounds are exclusive, so a value equal to either literal's float counts as not one.
        return 0.9999999F < value && value < 1.0000001F;
    }

    /**
     * Returns the name of a tag type signature.
     */
    public static String tagTypeName(int value)
    {
        // Unknown signatures throw instead of returning a placeholder, so callers may pass only
        // known tag types.
        switch (value)
        {
            case 0x73663332: return "S15Fixed16ArrayType";
            case 0x63757276: return "CurveType";
            case 0x64617461: return "DataType";
            case 0x64657363: return "TextDescriptionType";
            case 0x6D414220: return "LutAtoBType";
            case 0x6D424120: return "LutBtoAType";
            case 0x6D667432: return "Lut16Type";
            case 0x6D667431: return "Lut8Type";
            case 0x6D656173: return "MeasurementType";
            case 0x74657874: return "TextType";
            case 0x58595A20: return "XyzType (XyzArrayType)";
            case 0x76696577: return "ViewingConditionsType";
            case 0x6D706574: return "MultiProcessElementType";
            case 0x6D6C7563: return "MultiLocalizedUnicodeType";
            case 0x6E636C32: return "NamedColor2Type";
            case 0x70617261: return "ParametricCurveType";
            case 0x70736571: return "ProfileSequenceDescType";
            case 0x70736964: return "ProfileSequceIdType";
            case 0x72637332: return "ResponseCurveSet16Type";
            case 0x7363726E: return "ScreeningType";
            case 0x73696720: return "SignatureType";
            case 0x75663332: return "U16Fixed16ArrayType";
            case 0x75693038: return "UInt8ArrayType";
            case 0x75693136: return "UInt16ArrayType";
            case 0x75693332: return "UInt32ArrayType";
            case 0x75693634: return "UInt64ArrayType";
            case 0x62666420: return "UcrBgType";
            case 0x636C7274: return "ColorantTableType";
            case 0x6474696D: return "DateTimeType";
            case 0x636C726F: return "ColorantOrderType";
            case 0x63726469: return "CrdInfoType";
            case 0x64696374: return "DictType";
            case 0x64657673: return "DeviceSettingsType";
            case 0x6368726D: return "ChromaticityType";
            default: throw new NotSupportedException("Invalid TagTypeSignature");
        }
    }

    /**
     * Clamps the value to [0, 1]; infinities and NaN are clamped too.
     */
    public static float clampUnit(float val)
    {
        // The negative test runs first, so negative infinity gives 0. NaN fails every comparison
        // and reaches isNaN, giving 1. Examples: -0.5 gives 0, 1.5 gives 1, and 0.3 stays 0.3.
        return (val < 0f || FloatMath.isNegativeInfinity(val)) ? 0f :
            (val > 1f || FloatMath.isInfinite(val) || FloatMath.isPositiveInfinity(val) || FloatMath.isNaN(val)) ? 1f : val;
    }

    /**
     * Clamps the first three components to [0, 1].
     */
    public static void clampUnitArray(float[] data)
    {
        // Only indices 0 to 2 change, so the array needs at least three elements and any fourth
        // component is left as it is.
        for (int i = 0; i < 3; i++)
        {
            data[i] = clampUnit(data[i]);
        }
    }

    /**
     * Checks whether two color space signatures are interchangeable.
     */
    public static boolean isCompatibleSpace(long space1, long space2)
    {
        // True when the signatures are equal or both fall in the same accepted pair; a signature
        // from one pair never matches one from the other.
        return space1 == space2
                || (isXyzSpace(space1) && isXyzSpace(space2))
                || (isLabSpace(space1) && isLabSpace(space2));
    }

    /**
     * Checks signature to be XYZ or Lab
     */
    public static boolean isXyzSpace(long signature)
    {
        // Matches the two signatures that componentCount labels XYZ and LAB.
        long s1 = signature;
        return s1 == 0x58595A20 || s1 == 0x4C616220;
    }

    /**
     * Checks signature to be CMYK or 4CLR
     */
    public static boolean isLabSpace(long signature)
    {
        // Matches the signature that componentCount labels CMYK plus one further signature; the
        // LAB signature is matched by isXyzSpace, not here.
        long s1 = signature;
        return s1 == 0x434D594B || s1 == 0x34434C52;
    }

    /**
     * Only the low 32 bits matter because of the int cast; unknown classes throw
     * NotSupportedException.
     */
    public static String profileClassName(long value)
    {
        switch ((int)value)
        {
            case 0x6E6D636C /*nmcl*/: return "NamedColorClass";
            case 0x6d6e7472 /*mntr*/: return "DisplayClass";
            case 0x70727472 /*prtr*/: return "OutputClass";
            case 0x73636E72 /*scnr*/: return "InputClass";
            case 0x73706163 /*spac*/: return "ColorSpaceClass";
            case 0x6C696E6B /*link*/: return "LinkClass";
            case 0x61627374 /*abst*/: return "AbstractClass";
            default: throw new NotSupportedException("Invalid ProfileClassSignature");
        }
    }

    /**
     * Inverts a row-major 3x3 matrix in place; returns false if it is singular.
     */
    public static boolean invert3x3(float[] data)
    {
        /**        m00 m01 m02
         *         m10 m11 m12
         *         m20 m21 m22
         */
        float m00 = data[0];
        float m01 = data[1];
        float m02 = data[2];
        float m10 = data[3];
        float m11 = data[4];
        float m12 = data[5];
        float m20 = data[6];
        float m21 = data[7];
        float m22 = data[8];

        //precompute some cofactors
        float c00 = m11 * m22 - m12 * m21;
        // Cofactors of the first row, which the determinant below expands along.
        float c01 = -(m10 * m22 - m12 * m20);
        float c02 = m10 * m21 - m11 * m20;

        //and the determinant
        float det = m00 * c00 + m01 * c01 + m02 * c02;
        // Only an exactly zero determinant is rejected, and in that case data is left untouched; a
        // nearly singular matrix passes and gives very large entries.
        if (det == 0f)
        {
            return false;
        }

        //now get the rest of the cofactors
        float c10 = -(m01 * m22 - m21 * m02);
        float c11 = m00 * m22 - m20 * m02;
        float c12 = -(m00 * m21 - m20 * m01);
        float c20 = m01 * m12 - m11 * m02;
        float c21 = -(m00 * m12 - m10 * m02);
        float c22 = m00 * m11 - m10 * m01;

        //cofactor matrix, transposed below
        float[] temp = new float[] {c00, c01, c02, c10, c11, c12, c20, c21, c22};

        //divide by the determinant
        data[0] = temp[0] / det;
        data[1] = temp[3] / det;
        data[2] = temp[6] / det;
        data[3] = temp[1] / det;
        data[4] = temp[4] / det;
        data[5] = temp[7] / det;
        data[6] = temp[2] / det;
        data[7] = temp[5] / det;
        data[8] = temp[8] / det;

        return true;
    }

    /**
     * NaN fails the comparison and is returned unchanged.
     */
    public static float clampNonNegative(float val)
    {
        return val < 0 ? 0 : val;
    }

    /**
     * Inverts the 3x3 block at indices 1..3 of the source matrix into a new matrix of the same size.
     */
    public static double[][] invert4x4(double[][] source)
    {
        // Only rows and columns 1 to 3 are read and written. Row 0 and column 0 of the result keep
        // the new array's zeros, so source must be at least 4 by 4, and the result takes the
        // source's shape.
        int rows = source.length;
        int cols = source[0].length;
        double[][] temp = (double[][])Array.newInstance(double.class, new int[]{rows, cols});

        double det = source[1][1] * source[2][2] * source[3][3]
              - source[1][1] * source[2][3] * source[3][2]
              - source[1][2] * source[2][1] * source[3][3]
              + source[1][2] * source[2][3] * source[3][1]
              + source[1][3] * source[2][1] * source[3][2]
              - source[1][3] * source[2][2] * source[3][1];

        // Two strict comparisons, so a NaN determinant also goes to the exception branch, like an
        // exact zero.
        if ((det > 0.0D) || (det < 0.0D))
        {
            // Each cofactor is named for its transposed position and stored there, so temp becomes
            // the block's adjugate divided by det.
            double m11 = source[2][2] * source[3][3] - source[2][3] * source[3][2];
            double m21 = (source[2][1] * source[3][3] - source[2][3] * source[3][1]) * -1.0D;
            double m31 = source[2][1] * source[3][2] - source[2][2] * source[3][1];
            double m12 = (source[1][2] * source[3][3] - source[1][3] * source[3][2]) * -1.0D;
            double m22 = source[1][1] * source[3][3] - source[1][3] * source[3][1];
            double m32 = (source[1][1] * source[3][2] - source[1][2] * source[3][1]) * -1.0D;
            double m13 = source[1][2] * source[2][3] - source[1][3] * source[2][2];
            double m23 = (source[1][1] * source[2][3] - source[1][3] * source[2][1]) * -1.0D;
            double m33 = source[1][1] * source[2][2] - source[1][2] * source[2][1];

            temp[1][1] = m11 / det;
            temp[1][2] = m12 / det;
            temp[1][3] = m13 / det;
            temp[2][1] = m21 / det;
            temp[2][2] = m22 / det;
            temp[2][3] = m23 / det;
            temp[3][1] = m31 / det;
            temp[3][2] = m32 / det;
            temp[3][3] = m33 / det;
        }
        else
        {
            throw new TagNegreta("Determinant of source matrix is 0.0");
        }

        return temp;
    }

    /**
     * The result is a byte, so callers compare sizes using & 0xff. The long is narrowed to int
     * before matching, and an unlisted space throws with its value in the message.
     */
    public static byte componentCount(long colorSpace)
    {
        switch ((int)colorSpace)
        {
            case 0x47524159: return 1; // GRAY
            case 0x52474220: return 3; // RGB
            case 0x58595A20: return 3; // XYZ
            case 0x4C616220: return 3; // LAB
            case 0x434D594B: return 4; // CMYK
            default : throw new NotSupportedException(SystemStrings.formatString("Not supported ColorSpace: {0}", colorSpace));
        }
    }
}
