/*
 * Applies an affine transform by drawing the source through Graphics2D with an interpolation
 * rendering hint instead of using AffineTransformOp. getTransformedBounds sizes new destinations
 * for both createCompatibleImage and createCompatibleRaster, and filterTo uses
 * createCompatibleImage when no destination is given.
 */
package image.affine;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImagingOpException;
import java.awt.image.Raster;
import java.awt.image.RasterFormatException;
import java.awt.image.WritableRaster;

public class SafeAffineOp
{
    private AffineTransform transform;
    private RenderingHints hints;

    public SafeAffineOp(AffineTransform transform, int interpolationMode)
    {
        this.transform = transform;

        // A singular transform (determinant zero) fails here at construction, so filterTo is never
        // reached with one.
        if (transform.getDeterminant() == 0.0)
            throw new ImagingOpException(null);

        switch (interpolationMode)
        {
            // Because default shares this label, any unknown interpolation mode falls back to
            // nearest neighbour.
            default:
            case AffineTransformOp.TYPE_NEAREST_NEIGHBOR:
                hints = new RenderingHints(RenderingHints.KEY_INTERPOLATION,
                        RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                break;
            case AffineTransformOp.TYPE_BILINEAR:
                hints = new RenderingHints(RenderingHints.KEY_INTERPOLATION,
                        RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                break;
            case AffineTransformOp.TYPE_BICUBIC:
                hints = new RenderingHints(RenderingHints.KEY_INTERPOLATION,
                        RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                break;
        }
    }

    public final BufferedImage filterTo(BufferedImage src, BufferedImage dst)
    {
        if (dst == src)
            throw new IllegalArgumentException("src image cannot be the same as the dst image");

        // With no destination, a new image sized to the transformed bounds of the source raster is
        // created.
        if (dst == null)
            dst = createCompatibleImage(src, null);
        Graphics2D graphics = dst.createGraphics();
        graphics.setRenderingHints(hints);
        // Source pixels are mapped through the transform into dst's coordinate space; when dst was
        // passed in, that same object is returned.
        graphics.drawImage(src, transform, null);
        return dst;
    }

    public BufferedImage createCompatibleImage(BufferedImage src, ColorModel dstCM)
    {
        // Both branches size the image from the transformed bounds. Without a colour model it
        // is TYPE_INT_ARGB unless the source has one of the three listed
        // alpha types.
        if (dstCM != null)
            return new BufferedImage(dstCM, createCompatibleRaster(src.getRaster()), src.isAlphaPremultiplied(), null);
        int type = src.getType();
        Rectangle2D bounds = getTransformedBounds(src.getRaster());
        // The casts truncate, so bounds of 10.7 by 4.2 give a 10 by 4 image.
        int width = (int) bounds.getWidth();
        int height = (int) bounds.getHeight();
        return (type == BufferedImage.TYPE_INT_ARGB_PRE || type == BufferedImage.TYPE_4BYTE_ABGR ||
                type == BufferedImage.TYPE_4BYTE_ABGR_PRE) ? new BufferedImage(width,
                height, src.getType()) : new BufferedImage(width, height,
                BufferedImage.TYPE_INT_ARGB);
    }

    public WritableRaster createCompatibleRaster(Raster src)
    {
        Rectangle2D bounds = getTransformedBounds(src); // get the DST bounds
        // The zero test is on the unrounded doubles taken before the casts below.
        if (bounds.getWidth() == 0 || bounds.getHeight() == 0)
            throw new RasterFormatException("width or height is 0");
        return src.createCompatibleWritableRaster((int) bounds.getWidth(), (int) bounds.getHeight());
    }

    public final Rectangle2D getTransformedBounds(Raster src)
    {
        // The raster's rectangle, including its minX and minY, is transformed as a shape and
        // boxed, so a 10 by 10 raster at the origin rotated 90 degrees gives bounds from x = -10
        // to 0.
        return transform.createTransformedShape(src.getBounds()).getBounds2D();
    }
}
