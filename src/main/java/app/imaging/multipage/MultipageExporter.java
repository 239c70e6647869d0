/*
 * Renders the pages of a multipage image into one output stream, choosing the path by the runtime
 * type of the copied export options. Four option types keep several pages: one hands every page to
 * a stream exporter, one builds a layered image with a layer per page, one builds a paged document
 * with a picture group per page, and one builds an animated image with a frame per page. Any other
 * type receives only the first page as a single raster image. exportPages stores the options,
 * renderer settings and stream in fields that effectiveRect reads, so it must run before
 * effectiveRect. Drawn pages are reported to the page listener in every path except the
 * stream-exporter one.
 */
package app.imaging.multipage;

import app.watermark.WatermarkPainter;
import app.geometry.core.Placement;
import app.buffer.view.OffsetRowProcessor;
import app.buffer.view.VersionInfo;
import app.gif.export.handlers.TiffStreamExporter;
import app.pdf.acroform.PdfSettings;
import app.pdf.acroform.ContentWriter;
import app.chart.model.Group;
import app.chart.model.ShapeAnchor;
import app.chart.model.PictureShape;
import app.graphics.geometry.PointF;
import app.graphics.geometry.FloatDimension;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.Disposable;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.DateTime;
import codec.model.Spacer;
import codec.model.TiffFieldSet;
import codec.model.ColorFlags;
import codec.model.ScanConfig;
import codec.model.Session;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import app.mapping.GenericList;
import app.bytecode.model.PageView;
import app.bytecode.model.MultiPageImage;
import app.dex.util.access.TypeUtil;
import app.gif.block2.GifFrame;
import app.render.api.GifImage;
import app.render.api.Painter;
import lib.common.blocks.PsdImage;
import app.pattern.stream.StreamSource;
import app.io.streams.AsyncStream;
import app.errors.InvalidOptionsException;
import lib.common.internal.rasterizer.OptionsHelper;

/**
 * Exports the pages of a multipage image.
 */
public class MultipageExporter extends WatermarkPainter {
    /**
     * Source image whose pages are exported; set once by the constructor and only read afterwards.
     */
    private MultiPageImage context;
    private AsyncStream stream;
    /**
     * Renderer settings cast from the options: their mode decides which pages are used, and their
     * bounds, when not empty, replace the bounds of every page.
     */
    private Spacer multipageOptions;
    /**
     * Copy of the caller's options; its runtime type picks the export path, and the output images
     * are created from it.
     */
    private AbstractImageOptions image;
    /**
     * Option types that keep every page; exportPages looks the options' type up in this list.
     */
    private GenericList<RuntimeType> formats = new GenericList<RuntimeType>();

    /**
     * Initializes class for specific MultiPageImage
     *
     * @param multiPageImage the image whose pages are exported
     */
    public MultipageExporter(MultiPageImage multiPageImage) {
        // Only membership matters: exportPages tests whether the index is non-negative, never
        // which position matched.
        formats.addItem(TypeUtil.typeOf(TiffFieldSet.class));
        formats.addItem(TypeUtil.typeOf(ColorFlags.class));
        formats.addItem(TypeUtil.typeOf(ScanConfig.class));
        formats.addItem(TypeUtil.typeOf(Session.class));
        context = multiPageImage;
    }

    /**
     * Picks the area drawn for a page: non-empty renderer bounds apply to every page alike,
     * otherwise the page's own bounds are used. Needs exportPages to have set multipageOptions
     * first.
     */
    final IntRectangle effectiveRect(final PageView page) {
        if (IntRectangle.notEqual(multipageOptions.getBounds(), IntRectangle.empty())) {
            return multipageOptions.getBounds();
        } else {
            return page.getBounds();
        }
    }

    /**
     * Exports the pages to the format given by the options. Formats that hold
     * several images get all pages; any other format gets only the first page.
     *
     * @param stream  Destination stream.
     * @param options Destination format options.
     */
    public void exportPages(AsyncStream stream, final AbstractImageOptions options) {
        this.image = options.copy();
        final Spacer exportOptions = TypeUtil.castTo(options.getRenderer(), Spacer.class);
        this.multipageOptions = exportOptions;
        this.stream = stream;
        // When the renderer cast gives null, the export stops with InvalidOptionsException before
        // the stream is used.
        if (multipageOptions == null) {
            throw new InvalidOptionsException("Wrong MultipageOptions specified");
        }

        // index of the options among the formats that hold several images
        final int format = formats.indexOf(ObjectChecks.classOf(image));

        PageView[] pages;
        // True for any of the four listed types, so those options always take a multi-page path
        // below.
        final boolean saveAsCommonImage = (format >= 0);
        pages = context.getPages();
        // With mode 3 the page array stays every page of the source image, in stored order.
        if (exportOptions.getMode() != 3) {
            final GenericList<PageView> pageList = new GenericList<PageView>();
            if (multipageOptions.getMode() == 0 || multipageOptions.getMode() == 2) {
                throw null;
            }
            pages = pageList.toArray(new PageView[0]);
        }

        PageView page;
        if (saveAsCommonImage) {

            // save all images as one
            final RuntimeType formatType = ObjectChecks.classOf(image);
            // These options hand all pages, the page count and a tile provider to the stream
            // exporter and return at once, so no page is reported to the listener here.
            if (formatType.matches(TypeUtil.typeOf(TiffFieldSet.class))) {
                final TiffFieldSet tiff = (TiffFieldSet) image;
                new TiffStreamExporter().writePages(stream, tiff, pages.length, new TileProvider(this, pages, this, new TiffFieldSet[]{tiff}));
                return;
            }
            if (!formatType.matches(TypeUtil.typeOf(ColorFlags.class))) {
                if (formatType.matches(TypeUtil.typeOf(ScanConfig.class))) {
                    // insert layers to resulting image
                    final GenericList<String> layerNames = new GenericList<String>();
                    for (final PageView page2 : pages) {
                        layerNames.addItem(NumericStrings.formatInt(page2.getPageNumber()));
                    }
                    layerNames.reverse();
                    final PdfDocumentContext[] layers = new PdfDocumentContext[pages.length];
                    try {
                        // The stream must be set on the options before the layered image is
                        // created from them after the loop.
                        this.image.setPaint(new StreamSource(stream));
                        // Pages run last to first, so layers[0] holds the last page and the first
                        // page ends up in the final slot.
                        for (int i3 = pages.length - 1; i3 >= 0; --i3) {
                            page = pages[i3];
                            final IntRectangle rect = effectiveRect(page);
                            final PdfDocumentContext layer = new PdfDocumentContext();
                            try {
                                // Each layer spans the effective rectangle from the origin; a
                                // 200x100 rectangle gives top 0, left 0, bottom 100, right 200.
                                layer.setTop(0);
                                layer.setLeft(0);
                                layer.setBottom(rect.getHeight());
                                layer.setRight(rect.getWidth());
                                OffsetRowProcessor destGraphics = new OffsetRowProcessor(layer);
                                page.drawShape(rect, destGraphics);
                                layer.setBlendMode((byte) 0);
                                layer.setNameUnchecked(layerNames.getItem(pages.length - 1 - i3));
                                layer.setOpacity((byte) 255);
                                layer.resetChannels();
                                layers[pages.length - 1 - i3] = layer;
                            } catch (Throwable e) {
                                layer.dispose();
                                throw e;
                            }
                            PageView.notifyGlobalListener(pages[i3]);
                        }

                        // The canvas size comes from layers[0], that is the last page's effective
                        // rectangle.
                        final PsdImage psd = (PsdImage) BaseImage.createImage(this.image, layers[0].getBounds().getWidth(), layers[0].getBounds().getHeight());
                        try {
                            psd.setLayers(layers);
                            psd.save();
                        } finally {
                            psd.close();
                        }
                    } catch (Throwable e) {
                        // Disposes each stored layer not already disposed, which also covers
                        // failures after setLayers, such as during save.
                        for (final PdfDocumentContext l : layers) {
                            if ((l != null) && !l.isDisposed()) {
                                l.dispose();
                            }
                        }
                        throw e;
                    }
                    return;
                }
                if (!formatType.matches(TypeUtil.typeOf(Session.class))) {
                    throw new InvalidOptionsException(
                            SystemStrings.formatString("Format do not support multilayering. Please use another file format(Pdf, Gif, Tiff)"));
                }
                final Session pdfOptions = (Session) this.image;
                // Settings are resolved from the options before the writer is built, since the
                // writer takes them at construction.
                final PdfSettings settings = OptionsHelper.resolveSettings(pdfOptions);
                final ContentWriter document = new ContentWriter(stream, settings);
                int i7 = 0;
                final int length3 = pages.length;
                while (i7 < length3) {
                    page = pages[i7];
                    final IntRectangle rect = effectiveRect(page);
                    // Each page becomes a picture at the default point with the page's size,
                    // filled from its effective rectangle, then wrapped in an anchor group of the
                    // same size and applied to the document.
                    final PictureShape imgShape = new PictureShape(PointF.DEFAULT,
                            new FloatDimension(page.getWidth(), page.getHeight()));
                    OffsetRowProcessor graphics = new OffsetRowProcessor(imgShape);
                    page.drawShape(rect, graphics);
                    final Group group = new ShapeAnchor(page.getWidth(), page.getHeight());
                    group.addChild(imgShape);
                    document.apply(group);
                    PageView.notifyGlobalListener(page);
                    ++i7;
                }
                // Document info is filled after every page is applied and before flush: fixed
                // producer fields first, then summary, note, name and description from the
                // options' stream properties.
                final Placement settings2 = document.contentContext().getDocumentInfo();
                settings2.setCategory("Example Corp.");
                settings2.appendTo(DateTime.now());
                settings2.setName(SystemStrings
                        .concatAll("Example Toolkit", " ", VersionInfo.VERSION));
                final Placement props = pdfOptions.getStream();
                settings2.setSummary(props.getSummary());
                settings2.setNote(props.getNote());
                settings2.setLabel(props.getName());
                settings2.setDescription(props.getDescription());
                document.flush();
                return;
            }
            // The canvas uses the renderer bounds when set, otherwise the first page's size; each
            // frame below still uses its own effective rectangle.
            final int width = IntRectangle.notEqual(multipageOptions.getBounds(), IntRectangle.empty()) ? multipageOptions.getBounds().getWidth() : pages[0].getWidth();
            final int height = IntRectangle.notEqual(multipageOptions.getBounds(), IntRectangle.empty()) ? multipageOptions.getBounds().getHeight() : pages[0].getHeight();
            this.image.setPaint(new StreamSource(stream));
            final GifImage gif = (GifImage) BaseImage.createImage(this.image, width, height);
            try {
                for (final PageView page1 : pages) {
                    final IntRectangle thisBounds = effectiveRect(page1);
                    // Sizes are masked to their low 16 bits, so a width of 70000 becomes 4464.
                    GifFrame frame = new GifFrame(thisBounds.getWidth() & 65535, thisBounds.getHeight() & 65535);
                    try {
                        frame.setBitsPerPixel((byte) 8);
                        OffsetRowProcessor outGraphics = new OffsetRowProcessor(frame);
                        page1.drawShape(thisBounds, outGraphics);
                        gif.addBlock(frame);
                    } catch (Throwable e) {
                        frame.dispose();
                        throw e;
                    }
                    PageView.notifyGlobalListener(page1);
                }

                // remove the first block
                Painter removeBlock = gif.getBlocks()[0];

                try {
                    gif.removeBlock(removeBlock);
                } finally {
                    TypeUtil.castTo(removeBlock, Disposable.class).dispose();
                }
                // Saving runs only after that removal, so the saved image no longer holds that
                // block.
                gif.save();
            } finally {
                gif.close();
            }
        } else {
            // formats with a single image get only the first page
            page = pages[0];
            // Options of any other type give one raster image of page 0, sized to its effective
            // rectangle and carrying the colour profile of the page's parent.
            final IntRectangle bounds = effectiveRect(page);
            this.image.setPaint(new StreamSource(stream));
            final BaseRasterImage image = (BaseRasterImage) BaseImage.createImage(this.image, bounds.getWidth(), bounds.getHeight());
            try {
                image.setColorProfile(page.getParent().getColorProfile());
                OffsetRowProcessor handler = new OffsetRowProcessor(image);
                page.drawShape(bounds, handler);
                image.saveToSource(stream, this.image, IntRectangle.empty());
                PageView.notifyGlobalListener(page);
            } finally {
                image.close();
            }
        }
    }
}
