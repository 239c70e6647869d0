/*
 * Rasterizes a raster image into a picture shape and writes it through a ContentWriter built from
 * the session's resolved settings. exportTiff checks the image and options types, then
 * rasterizeImage draws the image through TileWriter into a BlockPipeline and wraps the picture in
 * an anchor sized to the page. Document fields are then filled from fixed text, the current time
 * and the session's placement before flush. The bounds passed to exportImage are not used.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.VersionInfo;
import app.chart.model.PictureShape;
import app.chart.model.ShapeAnchor;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NotSupportedException;
import app.graphics.geometry.PointF;
import lib.common.geometry.Size;
import app.io.streams.AsyncStream;
import app.jpeg.convert.Converters;
import app.pdf.acroform.ContentWriter;
import app.pdf.acroform.PdfSettings;
import app.geometry.core.Placement;
import codec.model.Session;
import lib.common.internal.dct.BlockPipeline;
import lib.common.internal.rasterizer.OptionsHelper;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.SizeF;

public class TiffExporter extends ExporterBase {
    private static ShapeAnchor rasterizeImage(BaseRasterImage image, Session options) {
        // The page size is taken from the image unless the options carry a non-zero one.
        SizeF pageSize = Size.toSizeF(image.getSize());
        if (options != null) {
            // For example, an 800x600 image with a zero state keeps an 800x600 page, while a state
            // of 210x297 gives a 210x297 page.
            if (SizeF.isNotEqual(options.getState(), SizeF.zero())) {
                options.getState().copyTo(pageSize);
            }
        }

        PictureShape factory = new PictureShape(PointF.DEFAULT, Converters.toIntSize(pageSize));
        // The pipeline's grid uses the image's pixel width and height, while the target picture
        // uses the page size, so the two can differ.
        BlockPipeline encoder = new BlockPipeline(new app.graphics.geometry.ArgumentException2(image.getWidth(), image.getHeight()), factory);
        try {
            TileWriter container = new TileWriter(encoder);
            image.drawShape(image.getBounds(), container);
        } finally {
            // Disposed in a finally block so the pipeline is released even when drawing throws;
            // this happens before the anchor is built.
            encoder.dispose();
        }

        ShapeAnchor grid = new ShapeAnchor(pageSize.getWidth(), pageSize.getHeight());
        grid.setShape(factory);
        return grid;
    }

    /**
     * @param image image to export
     * @param stm generated stream
     * @param options options for exporting
     * @throws ArgumentRangeException
     * @throws NotSupportedException
     */
    public static void exportTiff(BaseImage image, AsyncStream stm, AbstractImageOptions options) {
        BaseRasterImage rasterImage = TypeUtil.cast(image, BaseRasterImage.class);
        if (rasterImage == null) {
            throw new ArgumentRangeException("Image is not raster image.");
        }

        // Only Session options are accepted; any other option type fails with
        // NotSupportedException naming the Session class.
        Session session = TypeUtil.cast(options, Session.class);
        if (session == null) {
            throw new NotSupportedException(SystemStrings.concatAll("Supported only ", TypeUtil.typeOf(Session.class).getName(), " type at the moment."));
        }

        PdfSettings pdfOptions = OptionsHelper.resolveSettings(session);
        ContentWriter pdfInfo = new ContentWriter(stm, pdfOptions);
        // The rasterized page is applied before the document info is read from the writer's
        // context.
        pdfInfo.apply(rasterizeImage(rasterImage, session));
        Placement documentInfo = pdfInfo.contentContext().getDocumentInfo();

        documentInfo.setCategory("Example Vendor Inc.");
        documentInfo.appendTo(DateTime.now());
        documentInfo.setName(SystemStrings.concatAll("Example Toolkit", " ", VersionInfo.VERSION));
        // Summary, note, label and description are copied from the placement returned by the
        // session's getStream.
        Placement imageInfo = session.getStream();
        documentInfo.setSummary(imageInfo.getSummary());
        documentInfo.setNote(imageInfo.getNote());
        documentInfo.setLabel(imageInfo.getLabel());
        documentInfo.setDescription(imageInfo.getDescription());

        // Flush comes last, after the page and every document field have been set.
        pdfInfo.flush();
    }

    /**
     * @param image image data for export
     * @param stm stream for export
     * @param options save image options
     * @param bounds not used; the whole image is exported
     */
    @Override
    public void exportImage(BaseImage image, AsyncStream stm, AbstractImageOptions options, IntRectangle bounds) {
        exportTiff(image, stm, options);
    }

    static final class TileWriter implements ShapeMapper {
        private final BlockPipeline encoder;

        public TileWriter(BlockPipeline encoder1) {
            encoder = encoder1;
        }

        @Override
        public final void map(IntRectangle rect, int[] values, Point2 ltCorner, Point2 rbCorner) {
            // Converts corner points into origin plus size: corners (10,20) and (74,52) give a
            // rectangle at (10,20) that is 64 wide and 32 high.
            encoder.process(values, new app.graphics.geometry.IntRectangle(ltCorner.getX(), ltCorner.getY(), rbCorner.getX() - ltCorner.getX(), rbCorner.getY() - ltCorner.getY()));
        }
    }
}
