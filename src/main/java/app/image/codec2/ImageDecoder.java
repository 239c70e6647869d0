/*
 * Decodes the bytes EotFontWriter.buildFontBytes produces for a page into a raster image. It tries
 * a direct load first, then a Bitmap2 re-encode, then ImageIO, all on the same buffer. With a
 * non-identity xformSrc, the image is redrawn onto a same-size canvas that is filled with
 * backColor and clipped by xformSrc. Either result is then resized by the ratio of scaledBounds to
 * outputData[0], and outputData[0] is set to scaledBounds. The caller owns the returned image.
 */
package app.image.codec2;

import lib.common.model.Frame;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.Bounds;
import lib.common.geometry.FrameFlags;
import lib.common.geometry.Color2;
import lib.common.geometry.IntRectangle;
import lib.imaging.engine.core.bmp.BmpImage;
import app.io.streams.ByteBuffer2;
import app.codec.exception.StreamException;
import app.media.engine.core.awt.BufferedImageSource;
import codec.model.Page;
import app.pattern.stream.StreamSource;
import font.embed.EotFontWriter;
import image.frame.ImageFormat;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.Blending;
import app.image.render.ColorMatrixUtil;
import app.net.log.Log2;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class ImageDecoder {
    private ImageDecoder() {}

    /**
     * A null page or any IOException gives null, and other throwables are rethrown after disposal.
     * outputData needs at least one element, and scaledBounds must be non-null.
     */
    public static BaseRasterImage decodeScaled(Frame sourcePage, IntRectangle scaledBounds, IntRectangle[] outputData,
                                         Bounds xformSrc, int backColor, int formatStreams2Pdf) {
        if (sourcePage == null)
            return null;

        BaseRasterImage image = null;
        try {
            byte[] buf = EotFontWriter.buildFontBytes(sourcePage);
            ByteBuffer2 stream = new ByteBuffer2(buf);
            try {
                image = (BmpImage) BaseImage.loadFromStart(stream);
            } catch (StreamException ignore) {
                // Direct load failed; convert through an image loader, or fall back to ImageIO
                ByteBuffer2 tmp = new ByteBuffer2(); // independent stream
                Blending loader = null;
                try {
                    loader = new Bitmap2(stream);
                    // Re-encode into the temporary stream and load from there
                    loader.saveTo(tmp, ImageFormat.noVolumeSupport());
                    // Rewinds tmp after writing so that the load reads the re-encoded bytes from
                    // the start.
                    tmp.seek(0L, 0);
                    image = (BmpImage) BaseImage.loadWithoutOptions(tmp);
                } catch (Exception e2) {
                    // Fall back to ImageIO
                    stream.setPosition(0L);
                    BufferedImage bi = ImageIO.read(stream.toInputStream());
                    // ImageIO.read returns null when no reader recognises the data, and this
                    // IOException turns that into a null result through the outer handler.
                    if (bi == null)
                        throw new IOException("Unsupported image format");
                    image = BufferedImageSource.wrap(bi, new IntRectangle(0, 0, bi.getWidth(), bi.getHeight()));
                } finally {
                    // Disposed whether the re-encode succeeded or the ImageIO fallback ran.
                    if (loader != null) loader.dispose();
                }
            }

            if (xformSrc != null && !ColorMatrixUtil.isIdentity(xformSrc)) {
                // Draw the source through the transform onto a new canvas image
                Log2.info(SystemStrings.concatAll(TypeUtil.forClass(ImageDecoder.class).getName(), "xformSrc != null"));
                BmpImage p = null;
                try {
                    AbstractImageOptions opts = new Page();
                    opts.setPaint(new StreamSource());
                    p = (BmpImage) BaseImage.createImage(opts, image.getWidth(), image.getHeight());
                    FrameFlags g = new FrameFlags(p);
                    // The colour is drawn before the clip is set, so only the image draw that
                    // follows is limited by xformSrc.
                    g.drawShape(Color2.fromArgb(backColor));
                    g.setClip(xformSrc);
                    g.drawImageRect(image, 0, 0, image.getWidth(), image.getHeight());
                    if (scaledBounds.getWidth() != outputData[0].getWidth()
                            || scaledBounds.getHeight() != outputData[0].getHeight()) {
                        float xRate = scaledBounds.getWidth() / (float) outputData[0].getWidth();
                        float yRate = scaledBounds.getHeight() / (float) outputData[0].getHeight();
                        p.resizeTo(TypeUtil.castToInt(p.getWidth() * xRate), TypeUtil.castToInt(p.getHeight() * yRate));
                        outputData[0].setWidth(scaledBounds.getWidth());
                        outputData[0].setHeight(scaledBounds.getHeight());
                    }
                    image.dispose();
                    image = null;
                    return p;
                } catch (Throwable e) {
                    if (p != null) {
                        p.dispose();
                    }
                    // Setting image to null stops the outer handlers from disposing it again after
                    // the rethrow.
                    if (image != null) {
                        image.dispose();
                        image = null;
                    }
                    throw e;
                }
            }

            // Example: scaledBounds 200x100 and outputData[0] 400x200 give rates of 0.5 and 0.5,
            // so an 800x400 image is resized to about 400x200 and outputData[0] becomes 200x100.
            // Equal sizes skip this step.
            if (scaledBounds.getWidth() != outputData[0].getWidth()
                    || scaledBounds.getHeight() != outputData[0].getHeight()) {
                float xRate = scaledBounds.getWidth() / (float) outputData[0].getWidth();
                float yRate = scaledBounds.getHeight() / (float) outputData[0].getHeight();
                image.resizeTo(TypeUtil.castToInt(image.getWidth() * xRate), TypeUtil.castToInt(image.getHeight() * yRate));
                // update the output data
                outputData[0].setWidth(scaledBounds.getWidth());
                outputData[0].setHeight(scaledBounds.getHeight());
            }
            return image;
        } catch (IOException e) {
            if (image != null)
                image.dispose();
            return null;
        } catch (Throwable e) {
            if (image != null)
                image.dispose();
            throw e;
        }
    }
}
