/*
 * Exports an image castable to ImageRenderer by copying its pixels, rescaled by the options'
 * resolution when one is set and cropped to the bounds, into a temporary PngImage. It then encodes
 * that container with the Encoder that ProviderRegistry finds for it and the options. Other
 * images, or options with no encoder, raise ArgumentRangeException, and the container is disposed
 * in finally.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.exceptions.ArgumentRangeException;
import app.dex.util.access.TypeUtil;
import codec.model.Header;
import app.io.streams.AsyncStream;
import png.PngImage;
import render.records.ImageRenderer;
import lib.common.geometry.Encoder;
import lib.common.geometry.ProviderRegistry;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Color2;
import lib.common.geometry.DoublePoint;
import lib.common.geometry.IntRectangle;

import java.awt.image.BufferedImage;

public class BufferedImageExporter extends ExporterBase {
    @Override
    public void exportImage(final BaseImage image, final AsyncStream stream, final AbstractImageOptions optionsBase, final IntRectangle boundsRectangle) {
        ImageRenderer imageRenderer = TypeUtil.tryCast(image, ImageRenderer.class);
        if (imageRenderer == null) {
            throw new ArgumentRangeException("Cannot save to the specified format as it is not supported at the moment", "optionsBase");
        } else {
            if (optionsBase instanceof Header) {
                Header pngOptions = (Header)optionsBase;
                // Header options with color type 2 are changed to 6 in place, the code the
                // container below is built with, so the caller's options object is modified.
                if (pngOptions.getColorType() == 2) {
                    pngOptions.setColorType(6);
                }
            }

            // Resolution is relative to 72 dpi
            DoublePoint resolutionSettings = optionsBase.getSettings();
            // Both factors must be positive to rescale. Each side becomes its size times the
            // factor over 72, truncated, so width 100 at factor 100 gives 138. Otherwise the
            // unscaled image is used.
            BufferedImage bufferedImage = (BufferedImage) (resolutionSettings != null && resolutionSettings.getX() > 0.0D && resolutionSettings.getY() > 0.0D ? imageRenderer.getScaledImage((int)(image.getWidth() * resolutionSettings.getX() / 72.0D), (int)(image.getHeight() * resolutionSettings.getY() / 72.0D), imageRenderer.getHints()) : imageRenderer.getImage());
            IntRectangle rect = new IntRectangle(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());
            // Empty bounds mean the whole image.
            if (!boundsRectangle.isEmpty()) {
                rect.intersectWith(boundsRectangle);
            }

            PngImage imageContainer = new PngImage(rect.getWidth(), rect.getHeight(), 6);

            try {
                imageContainer.getCore().setClosed(true);
                imageContainer.getCore().copyTempBufferTo(Color2.ofCode164());
                // A new array is filled with the area width as stride, so pixel (x, y) of the area
                // lands at index y * width + x.
                int[] pixels = bufferedImage.getRGB(rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight(), null, 0, rect.getWidth());
                imageContainer.writePixels(new IntRectangle(0, 0, rect.getWidth(), rect.getHeight()), pixels);
                Encoder rasterizationHandler = ProviderRegistry.findFactory(imageContainer, optionsBase);
                if (rasterizationHandler != null) {
                    rasterizationHandler.encode(imageContainer, stream.asOutputStream(), optionsBase);
                    return;
                }

                throw new ArgumentRangeException("Cannot save to the specified format as it is not supported at the moment", "optionsBase");
            } finally {
                imageContainer.dispose();
            }
        }
    }
}
