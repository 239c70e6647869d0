/*
 * Exports an SvgDocument by rasterizing it into a shape group and moving those shapes into a page
 * layer. It then renders the layer onto a canvas whose type depends on the options, and saves that
 * canvas's session to the output stream.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import ui.scroll.direction.ScrollDirectionController;
import ui.scroll.direction.ViewStateBase;
import app.codec.exception.FormatException;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Size;
import app.jpeg.convert.BaseMapOverlay;
import app.page.model.PageSettings;
import app.graphics.emf.PathPainter;
import lib.common.internal.rasterizer.ImageRasterizer;
import packet.registry.ShapeTreeRenderer;
import app.chart.model.Group;
import app.chart.model.HyperlinkedShape;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;
import codec.model.Dimension;
import codec.model.ScanEncoder;
import app.render.impl.AbstractRasterPainter;
import app.svg.parse.SvgDocument;
import com.selnorex.engine.internal.writer.ContentStreamWriter;

public class SvgRenderer extends ExporterBase {
    @Override
    public void exportImage(BaseImage image, AsyncStream outputStream, AbstractImageOptions options, IntRectangle bounds) {
        SvgDocument svgSource = TypeUtil.asType(image, SvgDocument.class);
        // Any other image type is rejected with a FormatException before any work is done.
        if (svgSource == null) {
            throw new FormatException("Source image is not equal SvgImage");
        }
        // The observer is passed to the rasterizer only if it is a Dimension.
        Dimension size = TypeUtil.asType(options.getObserver(), Dimension.class);
        Group root = new ImageRasterizer(svgSource, 1).rasterize(size);
        HyperlinkedShape shapes = new HyperlinkedShape();
        int elementCount = root.getCount();
        // Each child of the rasterized group is added to a new HyperlinkedShape, so the page layer
        // receives one container.
        for (int i = 0; i < elementCount; i++) {
            shapes.addChild(root.getChild(i));
        }
        BaseMapOverlay pageLayer = new PathPainter(new PageSettings());
        pageLayer.addToActive(shapes);
        ViewStateBase canvasBase;
        // ScanEncoder options get a ContentStreamWriter at a resolution of 96. Any other options
        // get a ScrollDirectionController using the document's own resolution and a size of one
        // hundredth of its width and height; an 800 by 600 document gives 8.0 by 6.0.
        if (options instanceof ScanEncoder) {
            canvasBase = new ContentStreamWriter(svgSource.getBounds(), 96);
        } else {
            canvasBase = new ScrollDirectionController(svgSource.getBounds(), svgSource.getResolution(),
                    new Size(TypeUtil.convertType(Float.valueOf(svgSource.getWidth() / 100.0f), 13), TypeUtil.convertType(Float.valueOf(svgSource.getHeight() / 100.0f), 13)));
        }
        // The source image's tag is copied onto the canvas.
        canvasBase.setTag(image.getTag());
        new ShapeTreeRenderer(pageLayer, canvasBase).render();
        AbstractRasterPainter painter = canvasBase.createSession();
        try {
            // The painter is disposed in finally, so it is released even when saving throws.
            painter.save(outputStream);
        } finally {
            painter.dispose();
        }
    }
}
