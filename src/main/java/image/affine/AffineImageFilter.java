/*
 * Applies an affine transform to a BufferedImage with the JDK AffineTransformOp, but images for
 * which ImageFactory.isBgra returns true go straight to SafeAffineOp, which also takes over
 * whenever AffineTransformOp fails.
 */
package image.affine;

import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import app.lib.core.internal.imaging.common.images.ImageFactory;

public class AffineImageFilter
{
    private AffineTransformOp transformOp;
    private SafeAffineOp safeOp;

    public AffineImageFilter(AffineTransform transform, int filterType)
    {
        this.transformOp = new AffineTransformOp(transform, filterType);
        this.safeOp = new SafeAffineOp(transform, filterType);
    }

    public BufferedImage filter(BufferedImage src, BufferedImage dst)
    {
        if (ImageFactory.isBgra(src))
            return safeOp.filterTo(src, dst);

        try
        {
            return transformOp.filter(src, dst);
        }
        catch (Throwable ignored)
        {
            // Any Throwable, errors included, leads to a redraw through Graphics2D into the same
            // dst.
            return safeOp.filterTo(src, dst);
        }
    }
}
