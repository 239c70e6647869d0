package app.paint.gradient;

/**
 * An enumeration of the available color space types that can be used during interpolation for
 * MultipleGradientPaints.
 *
 */
public enum ColorSpaceType
{
    /** Indicates that the color interpolation for the gradient should occur in the sRGB color space */
    SRGB,

    /** Indicates that the color interpolation for the gradient should occur in linearized RGB color space */
    LINEAR_RGB;
}
