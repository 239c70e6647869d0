package app.paint.gradient;

import java.awt.Color;
import java.awt.MultipleGradientPaint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * The <code>LinearGradientPaint</code> class provides a way to fill a
 * shape with a linear color gradient pattern.  The user may specify
 * two or more gradient colors, and this paint will provide an
 * interpolation between each color.  The user also specifies start
 * and end points which define where in user space the color gradient should begin
 * and end.
 */
public final class LinearGradientPaint extends MultipleGradient{
    private boolean ISABSOLUTE = false;

    /** The gradient start point. */
    private final Point2D startPoint;

    /** The gradient end point. */
    private final Point2D endPoint;
    
    /**
     * This float-coordinate form always uses SRGB interpolation and sets the absolute flag only
     * after delegating.
     */
    public LinearGradientPaint(float startX, float startY,
                               float endX, float endY,
                               float[] fractions,
                               Color[] colors,
                               CycleMethod cycleMethod,
                               float r1, float r2, boolean isAbsolute, AffineTransform gradientTransform)
    {
        this(new Point2D.Float(startX, startY),
             new Point2D.Float(endX, endY),
             fractions,
             colors,
             cycleMethod,
             ColorSpaceType.SRGB, 
             gradientTransform);
        
        // The call to this(...) must come first, so this assignment overrides the field's false
        // default afterwards.
        ISABSOLUTE = isAbsolute;
    }
    
    /**
     * Constructor meant for general use.
     * @param start gradient start point, in user space
     * @param end gradient end point, in user space
     * @param fractions numbers ranging from 0.0 to 1.0 specifying the distribution of colors along the gradient
     * @param colors array of colors corresponding to each fractional value
     * @param cycleMethod either <code>NO_CYCLE</code>,
     * <code>REFLECT</code>, or <code>REPEAT</code>
     * @param colorSpace which color space to use for interpolation,
     * either <code>SRGB</code> or <code>LINEAR_RGB</code> 
     * @param gradientTransform transform to apply to the gradient
     */
    public LinearGradientPaint(Point2D start, Point2D end, float[] fractions,
                               Color[] colors, CycleMethod cycleMethod, ColorSpaceType colorSpace, AffineTransform gradientTransform)
    {
    	// super must be the first statement, so the superclass checks fractions and colors before
    	// start and end are checked for null.
    	super(fractions, colors, cycleMethod, colorSpace, gradientTransform);

        if (start == null || end == null) {
            throw new NullPointerException("Start and end points must be " +
                                            "non-null");
        }

        // New Point2D.Double objects hold the coordinates, so later changes to the caller's points
        // do not move the gradient.
        this.startPoint = new Point2D.Double(start.getX(), start.getY());
        this.endPoint = new Point2D.Double(end.getX(), end.getY());
    }

    /**
     * Paints through the platform's linear gradient with the same points, stops, cycle method,
     * color space and transform.
     */
    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                      AffineTransform transform, RenderingHints hints) {
        java.awt.LinearGradientPaint paint = new java.awt.LinearGradientPaint(startPoint, endPoint,
                fractions, colors,
                MultipleGradientPaint.CycleMethod.valueOf(cycleMethod.name()),
                MultipleGradientPaint.ColorSpaceType.valueOf(colorSpace.name()),
                gradientTransform);
        return paint.createContext(cm, deviceBounds, userBounds, transform, hints);
    }
}
