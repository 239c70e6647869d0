/*
 * Exports an AbstractRasterPainter image, and any other image raises a FormatException. One that
 * is already a DrawingLayer is saved straight to the stream. Any other is rasterized through a
 * BaseMapOverlay into a ContentStreamWriter by a ShapeTreeRenderer, and the resulting DrawingLayer
 * is saved and then closed. The bounds are not used, and the options only supply their observer
 * cast to LegacyBase.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Maths;
import packet.registry.ShapeTreeRenderer;
import app.jpeg.convert.BaseMapOverlay;
import app.render.impl.AbstractRasterPainter;
import com.selnorex.engine.internal.writer.ContentStreamWriter;
import app.codec.exception.FormatException;
import codec.model.LegacyBase;
import app.io.streams.AsyncStream;
import app.drawing.DrawingLayer;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Point2;
import lib.common.geometry.IntRectangle;

public class ImageRasterExporter extends ExporterBase {

    @Override
    public void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions options, IntRectangle bounds) {
        AbstractRasterPainter painter = TypeUtil.tryCast(image, AbstractRasterPainter.class);
        if (painter == null) {
            throw new FormatException("Source image is not equal MetaImage");
        }
        else if (TypeUtil.isInstance(painter, DrawingLayer.class)) {
            // Already a drawing layer: save it as it is
            image.save(stream);
        }
        else {
            BaseMapOverlay mapOverlay = painter.createRasterizer(TypeUtil.tryCast(options.getObserver(), LegacyBase.class));
            // Rounding 96.0 half-even gives 96, so the writer always works at 96 dpi.
            int dpi = TypeUtil.toInt(Maths.roundHalfEven(96.0));
            // The writer's area starts at the origin and spans the painter's size, and the source
            // tag is copied so the result carries it.
            ContentStreamWriter contentWriter = new ContentStreamWriter(new IntRectangle(new Point2(), painter.getSize()), dpi);
            contentWriter.setTag(image.getTag());
            ShapeTreeRenderer renderer = new ShapeTreeRenderer(mapOverlay, contentWriter);
            renderer.render();
            DrawingLayer drawing = contentWriter.getResult();

            // Closing in finally releases the drawing even when saving fails.
            try {
                drawing.save(stream);
            } finally {
                drawing.close();
            }

        }
    }
}
