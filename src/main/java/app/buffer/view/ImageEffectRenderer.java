/*
 * Applies a list of drawing effects to one rectangular region of a raster image. accept chooses a
 * pixel-region filter strategy from the image's rendering mode and the default provider's license
 * state, then passes an EffectPixelJob and the region to RegionPixelProcessor.process. The job's
 * map copies the region's pixels into a temporary bitmap and draws every effect onto it through a
 * graphics context shifted to the region's origin. The strategy then writes the canvas back into
 * the pixel array, and the canvas, graphics and per-effect resources are disposed in finally
 * blocks.
 */
package app.buffer.view;

import lib.common.geometry.Path;
import java.util.Iterator;

import app.chart.items.PdfUtil;
import app.mapping.IndexedList;
import app.array.ArgumentException;
import app.exceptions.ArgumentNullException;
import app.graphics.geom.GraphicsState;
import app.graphics.geom.AffineMatrix;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.ImageWarp;
import app.graphics.metrics.MetricsConverter;
import app.imaging.core.engine.internal.impl.rendering.RenderingModeSelector;
import lib.common.geometry.Area2;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Path;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;

public class ImageEffectRenderer implements ImageConsumer {
    private final BaseRasterImage image;
    private final IndexedList<ImageHeader> effects;

    /**
     * Throws ArgumentNullException naming the first null argument, checking image before effects.
     */
    public ImageEffectRenderer(BaseRasterImage image, IndexedList<ImageHeader> effects) {
        if (image == null) {
            throw new ArgumentNullException("image");
        } else if (effects == null) {
            throw new ArgumentNullException("effects");
        } else {
            this.image = image;
            this.effects = effects;
        }
    }

    @Override
    public void accept(IntRectangle region) {
        int currentProvider = RenderingModeSelector.getMode(this.image);
        // && binds tighter than ||, so FeatureApplier is used when the mode is 1, or when it is 0
        // and the default provider is not Licensed; any other mode value gets ImageFilter.
        PixelRegionFilter strategy = (currentProvider == 0 && ProviderFactory.getDefaultProvider() != LicenseState.Licensed || currentProvider == 1) ? new FeatureApplier(this.image) : new ImageFilter(this.image);
        // A fresh job is built per call, so nothing carries over between accept calls.
        EffectPixelJob job = new EffectPixelJob(this.image, this.effects, strategy);
        RegionPixelProcessor.process(this.image, region, job);
    }

    static final class EffectPixelJob implements ShapeMapper {
        private final BaseRasterImage image;
        private final IndexedList<ImageHeader> effects;
        private final PixelRegionFilter strategy;

        EffectPixelJob(BaseRasterImage image, IndexedList<ImageHeader> effects, PixelRegionFilter strategy) {
            this.image = image;
            this.effects = effects;
            this.strategy = strategy;
        }

        /**
         * The pixels array holds the region's pixels row by row and receives the filtered result
         * in place.
         */
        @Override
        public final void map(IntRectangle region, int[] pixels, Point2 from, Point2 to) {
            int width = region.getWidth();
            int height = region.getHeight();
            Bitmap2 canvas;
            try {
                canvas = new Bitmap2(width, height);
            } catch (ArgumentException e) {
                // Any ArgumentException from the bitmap constructor is reported as
                // OutOfMemoryError, without the original exception attached.
                throw new OutOfMemoryError();
            }

            try {
                canvas.setResolution(96.0F, 96.0F);
                // setRGB reads row-major with a scan width of width, so pixels must hold at least
                // width*height entries from index 0.
                canvas.getBufferedImage().setRGB(0, 0, width, height, pixels, 0, width);
                GraphicsContext graphics = GraphicsContext.fromImage(canvas);

                try {
                    // Shifts drawing into the coordinate space of the region being processed
                    AffineMatrix earea = new AffineMatrix();
                    // For a region at left 100, top 50, image point (100,50) lands on canvas pixel
                    // (0,0).
                    earea.translateBy(-region.getLeft(), -region.getTop());
                    // Effects are drawn in iteration order, so later effects paint over earlier
                    // ones.
                    Iterator iterator = this.effects.getIterator();

                    while (iterator.hasNext()) {
                        ImageHeader origin = (ImageHeader) iterator.next();
                        // The saved state is restored after each effect so its compositing, clip
                        // and transform settings don't leak into the next one.
                        GraphicsState savedState = graphics.save();
                        graphics.setCompositingMode(origin.getChannels());
                        graphics.setCompositingQuality(origin.getHeight());
                        graphics.setInterpolation(origin.getBitDepth());
                        graphics.setSmoothingMode(origin.getWidth());
                        Area2 tileMask = origin.getPalette();
                        AffineMatrix transform = null;
                        ImageWarp maskWarp;
                        // Without a palette no clip is set, so the effect uses the clip of the
                        // state saved at the start of the loop.
                        if (tileMask != null) {
                            maskWarp = PdfUtil.parseContentStream(origin.getPalette());
                            graphics.setClipRegion(maskWarp);
                        } else {
                            maskWarp = null;
                        }

                        if (origin.getFormat() != null) {
                            transform = MetricsConverter.convert(origin.getFormat());
                            // The region offset is combined with the effect's own transform so its
                            // geometry also lands in canvas coordinates.
                            transform.concatenateInOrder(new AffineMatrix(1.0F, 0.0F, 0.0F, 1.0F, -region.getLeft(), -region.getTop()), 1);
                            graphics.setTransform(transform);
                        } else {
                            graphics.setTransform(earea);
                        }

                        try {
                            origin.visit(this.image, canvas, graphics);
                        } catch (ArithmeticException e) {
                            throw new OutOfMemoryError();
                        } finally {
                            // The per-effect transform and mask are released even when visit
                            // throws.
                            if (transform != null) {
                                transform.dispose();
                            }

                            if (maskWarp != null) {
                                maskWarp.dispose();
                            }
                        }

                        graphics.restore(savedState);
                    }

                    // earea is shared by every effect that has no format, so it is disposed only
                    // after the loop.
                    earea.dispose();
                } finally {
                    graphics.dispose();
                }

                // Runs after the graphics context is disposed, converting the finished canvas back
                // into pixels.
                this.strategy.decode(region, canvas, pixels);
            } finally {
                canvas.dispose();
            }
        }
    }
}
