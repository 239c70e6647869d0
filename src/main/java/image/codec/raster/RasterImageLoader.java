package image.codec.raster;

import app.chart.model.ShapeAnchor;
import app.dex.util.access.TypeUtil;
import app.errors.ValueError;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.io.streams.RasterSource;
import app.pipeline.PipelineStage;
import app.pipeline.PipelineStageImpl;
import app.style.Panel;
import app.svg.parser.SvgDocumentParser;
import codec.model.Box;
import codec.model.Dimension;
import encoding.charset.CodePage;
import eldelio.Property;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.Size;

/**
 * wraps a data loader created from a parsed document.
 */
public class RasterImageLoader implements DrawingContext {
    private PipelineStage factory;
    private DrawingContext delegate;
    private ShapeAnchor imageData;
    private ByteBuffer2 state;
    private PaintAttributes attributes;

    public RasterImageLoader(final Property value, final PaintAttributes attr) {
        super();
        // attributes must be set before initLoader, which reads it.
        this.attributes = attr;
        initLoader(value);
    }

    /**
     * ctor.
     */
    public RasterImageLoader(final AsyncStream value, final PaintAttributes attr) {
        super();
        this.attributes = attr;
        // The stream is read as UTF-8 text and parsed as SVG; the source is closed even when
        // parsing throws.
        final RasterSource ra = new RasterSource(value, CodePage.getUTF8());
        try {
            final Property nav = SvgDocumentParser.parse(ra.readText());
            initLoader(nav);
        } finally {
            ra.close();
        }
    }

    /**
     * initializes the loader.
     * 
     * @throws ValueError
     *             failed to create an appropriate loader.
     */
    private void initLoader(final Property nav) {
        // castTo yields null when attributes is not a Panel, and then the cache is left unset.
        final Panel panel = TypeUtil.castTo(attributes, Panel.class);
        final PipelineStageImpl svgLoader = new PipelineStageImpl();
        if (panel != null) {
            svgLoader.setCache(new Size(0, 0));
        }
        factory = svgLoader;
        if (svgLoader == null) {
            throw new ValueError("Failed to create an appropriate loader.");
        }
        // A one-element array acts as an out parameter; build may replace imageData, and the
        // result is copied back.
        final ShapeAnchor[] m = new ShapeAnchor[] { imageData };
        delegate = svgLoader.build(nav, m);
        imageData = m[0];
    }

    /**
     * returns the document width.
     * 
     * @return the computed width.
     */
    public int getWidth6() {
        // Throws ValueError when the delegate is not a BaseRasterImage.
        return getRasterImage().getWidth();
    }

    /**
     * returns the document height.
     * 
     * @return the computed height.
     * @throws ValueError
     *             failed to cast data loader to rasterImage.
     */
    public int getHeight6() {
        return getRasterImage().getHeight();
    }

    /**
     * start the drawing process.
     * 
     * @param rect
     *            the bounding box.
     * @param attr
     *            the attribute object.
     */
    @Override
    public void drawShape(final IntRectangle rect, final ShapeMapper attr) {
        delegate.drawShape(rect.copy(), attr);
    }

    /**
     * set the successive render settings that the client has chosen.
     * 
     * @param rect
     *            the bounding box.
     * @param format
     *            the context transform.
     * @param canvas
     *            the render surface.
     */
    @Override
    public void applyTo(final IntRectangle rect, final ImageSettings format, final PixelDecoder canvas) {
        delegate.applyTo(rect.copy(), format, canvas);
    }

    /**
     * pass the provided document to the client.
     * 
     * @param docInfo
     *            the document related details.
     */
    public void applyOptions(final Box docInfo) {
        // opt is null when docInfo is not a Dimension.
        final Dimension opt = TypeUtil.castTo(docInfo, Dimension.class);
        // state is passed in and replaced by whatever run leaves in the array.
        final ByteBuffer2[] b = new ByteBuffer2[] { state };
        // getRasterImage throws before run is reached when the delegate is not a raster image.
        factory.run(imageData, getRasterImage(), opt, b);
        state = b[0];
    }

    /**
     * returns the loader as a raster image.
     * 
     * @throws ValueError
     *             failed to cast data loader to rasterImage.
     */
    public BaseRasterImage getRasterImage() {
        // Every raster accessor goes through this check, so a non-raster delegate fails with
        // ValueError rather than a cast exception.
        final BaseRasterImage r = TypeUtil.castTo(delegate, BaseRasterImage.class);
        if (r == null) {
            throw new ValueError("Failed to cast data loader to rasterImage");
        }
        return r;
    }

    /**
     * returns special properties for advanced options.
     */
    public ShapeAnchor getImageData() {
        return imageData;
    }

    /**
     * returns true if a property needs to be re-set.
     */
    @Override
    public boolean isDirty() {
        return delegate.isDirty();
    }

    /**
     * returns special properties for advanced options.
     */
    @Override
    public ImageSettings getTransform() {
        return delegate.getTransform();
    }

}
