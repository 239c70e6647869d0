/*
 * Renders a DrawingLayer image to a bitmap on the stream. The options' observer must cast to
 * LegacyBase and give a positive page width and height, and the bounds must be empty; each failed
 * check throws before any rendering. A MetaFileRasterizer builds the canvas from those options.
 * PageRenderer.renderBitmap then writes the canvas with the image's tag and the options'
 * background color as ARGB.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.exceptions.ArgumentRangeException;
import app.exceptions.ArgumentOutOfRangeException;
import app.chart.model.ShapeAnchor;
import app.dex.util.access.TypeUtil;
import lib.common.internal.rasterizer.MetaFileRasterizer;
import lib.common.internal.rasterizer.PageRenderer;
import codec.model.LegacyBase;
import codec.model.Box;
import app.io.streams.AsyncStream;
import app.drawing.DrawingLayer;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.IntRectangle;

final class MetaFileRasterExporter extends ExporterBase {
    @Override
    public final void exportImage( BaseImage image, AsyncStream stream, AbstractImageOptions options, IntRectangle bounds) {
        DrawingLayer drawingLayer = TypeUtil.tryCast(image, DrawingLayer.class);
        if (drawingLayer == null) {
            throw new ArgumentRangeException("Export of this type is not supported.");
        }
        else {
            Box rasterOptions = TypeUtil.tryCast(options.getObserver(), LegacyBase.class);
            if (rasterOptions == null) {
                throw new ArgumentRangeException("options is not MetaFileRasterizationOptions");
            }
            else if (!(rasterOptions.getPageWidth() <= 0.0F) && !(rasterOptions.getPageHeight() <= 0.0F)) {
                // Only the full image can be exported, so any non-empty bounds rectangle is
                // refused.
                if (!bounds.isEmpty()) {
                    throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
                }
                else {
                    MetaFileRasterizer rasterizer = new MetaFileRasterizer(drawingLayer, 1);
                    ShapeAnchor canvas;
                    // Only building the renderer needs the image's lock
                    synchronized (image.getContainer().getSyncRoot()) {
                        canvas = rasterizer.createRenderer(rasterOptions);
                    }
                    // Rendering runs outside the lock, on the canvas built inside it.
                    PageRenderer.renderBitmap(image.getTag(), canvas, stream, options, rasterOptions.getBackgroundColor().toArgb());
                }
            }
            else {
                throw new ArgumentRangeException("Page size incorrect.");
            }
        }
    }
}
