/*
 * Renders a raster image into a Frame whose codec holds the output of ImageRenderer with
 * ImageFormat.noVolumeSupport(), limited to a given rectangle. convertRasterImage passes the
 * image's whole canvas as that rectangle. BrushConverter calls convertImage with a texture brush's
 * destination rectangle.
 */
package com.lanvitec.internal.graphics.formats.metafile.converters;

import com.lanvitec.internal.graphics.formats.metafile.exceptions.ImageFormatException;
import app.image.render.ImageRenderer;
import image.frame.ImageFormat;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import lib.common.model.Frame;

public final class ImageConverter {
    public static Frame convertImage(BaseImage image, FloatRectangle rect) {
        BaseRasterImage rasterImage = TypeUtil.cast(image, BaseRasterImage.class);
        // A null result from the cast is treated as a non-raster image and rejected before any
        // rendering.
        if (rasterImage == null)
            throw new ImageFormatException("Support only raster images.");
        // Each float field is converted separately with TypeUtil.toInt, and width and height are
        // kept as sizes rather than right and bottom edges.
        IntRectangle iRect = new IntRectangle(TypeUtil.toInt(rect.getLeft()), TypeUtil.toInt(rect.getTop()), TypeUtil.toInt(rect.getWidth()), TypeUtil.toInt(rect.getHeight()));
        Frame modelFrame = new Frame();
        modelFrame.setCodec(ImageRenderer.renderImageWithFormat(rasterImage, iRect, ImageFormat.noVolumeSupport()));
        return modelFrame;
    }

    public static Frame convertRasterImage(BaseRasterImage image) {
        // The integer canvas is wrapped as a float rectangle only to reuse convertImage, which
        // converts it back to integers.
        return convertImage(image, FloatRectangle.fromRectangle(image.getCanvas()));
    }
}
