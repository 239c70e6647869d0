/*
 * Abstract EPS image that stores document metadata: producer, creator, header, title, comment,
 * page number, offset, raw data, creation time and bit depth. It answers width, height, frame
 * count and saving by delegating to a raster image obtained from prepareExport. Subclasses supply
 * the page list, page count and whether a raster preview exists. selectPreviewImage chooses among
 * those pages, and setTag pushes one tag down to every page. A parent JpegImage, once set, is
 * disposed together with this image.
 */
package imaging.eps.model;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseImageAdjuster;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.SystemStrings;
import app.codec.exception.FormatException;
import app.dex.util.access.TypeUtil;
import app.exceptions.NotImplementedException;
import app.io.streams.AsyncStream;
import app.jpeg.writer.JpegImage;
import app.mapping.GenericList;

/**
 * Encapsulated PostScript Image class
 */
public abstract class EpsImage extends BaseImageAdjuster {

    /**
     * Disposed and cleared in onDispose, so whatever is stored here is released along with this
     * image.
     */
    private JpegImage parent;
    private Integer resolution;
    private long offset;
    private byte[] data;
    private String creator;
    private String header;
    private DateTime settings;
    private String title;
    private String producer;
    private String comment;
    private Integer pageNumber;
    private Point2 imageOptions;
    private Point2 previewOptions;
    private int bitDepth;

    /**
     * The text fields are still null at this point, so passing true makes initDefaults fill
     * producer, creator and header all at once.
     */
    protected EpsImage( boolean initialize) {
        this.settings = new DateTime();
        this.imageOptions = new Point2();
        this.previewOptions = new Point2();
        this.resolution = null;
        this.pageNumber = null;
        if (initialize) {
            initDefaults();
        }
    }

    public final void setImageOptions(Point2 imageOptions) {
        this.imageOptions = imageOptions.copy();
    }

    public final String getProducer() {
        return this.producer;
    }

    public final void setCreator(String creator) {
        this.creator = creator;
    }

    @Override
    protected void onDispose() {
        if (this.parent != null) {
            // The parent is disposed before being set to null, so a later onDispose call skips it
            // rather than disposing it twice.
            this.parent.dispose();
            this.parent = null;
        }
        super.onDispose();
    }

    public final Integer getResolution() {
        return this.resolution;
    }

    /**
     * Fills only fields that are null or empty, so values set earlier are kept. A missing creator
     * also replaces settings with the current time and uses that time's text as the creator.
     */
    public final void initDefaults() {
        if (SystemStrings.isNullOrEmpty(this.producer)) {
            this.producer = "Aspose.Imaging (c) Aspose Pty Ltd.";
        }
        if (SystemStrings.isNullOrEmpty(this.creator)) {
            this.setSettings( DateTime.now());
            this.creator = this.settings.copy().toString();
        }
        if (SystemStrings.isNullOrEmpty(this.header)) {
            this.header = "PS-Adobe-3.0 EPSF-3.0";
        }
    }

    public final void setHeader(final String header) {
        this.header = header;
    }

    /**
     * Selects the page that is shown; null (the start value) means none was chosen.
     */
    public final void setPageIndex(int pageIndex) {
        this.pageNumber = pageIndex;
    }

    public final void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public final void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returns null when there are no pages. If exactly one page qualifies as a preview, that page
     * is returned. Otherwise the first image whose width equals maxWidth is returned, searching
     * the previews when there are several and all pages when there are none. Example: widths 100
     * (plain), 50 (data size 32768), 80 (2 frames). maxWidth becomes 100, is reset to 0 and then
     * set to 50 at the first preview, then rises to 80, so the 80-wide page is returned.
     */
    public final BaseImage selectPreviewImage() {
       GenericList<BaseImage> pages = this.getPages();
        if (pages.size() == 0) {
            return null;
        }
       GenericList<BaseImage> previewImages = new GenericList<BaseImage>();
        int maxWidth = 0;
        {
           GenericList.ListCursor<BaseImage> imageCursor =  pages.iterator();
            try {
                while (imageCursor.hasNext()) {
                   BaseImage image = imageCursor.next();
                    // A page counts as a preview candidate when its data size is exactly 32768 or
                    // it has more than one frame.
                    if (image.getDataSize() == 32768L || image.getFrameCount() > 1) {
                        if (previewImages.size() == 0) {
                            // At the first candidate, widths collected from non-candidate pages
                            // are discarded, so maxWidth then tracks only candidates.
                            maxWidth = 0;
                        }
                        previewImages.addItem(image);
                        if (maxWidth >= image.getWidth()) {
                            continue;
                        }
                        maxWidth = image.getWidth();
                    } else if (previewImages.size() == 0 && maxWidth < image.getWidth()) {
                        maxWidth = image.getWidth();
                    }
                }
            } finally {
                // Runs in finally so the cursor is released even if iteration throws, but only
                // when the cursor implements Disposable2.
                if (TypeUtil.isInstanceOf( imageCursor, Disposable2.class )) {
                    imageCursor.dispose();
                }
            }
        }
        // A single candidate is returned without comparing widths.
        if (previewImages.size() == 1) {
            return previewImages.getItem(0);
        }
        // Prefer the widest candidate among the previews, or among all pages if there are none
       GenericList.ListCursor<BaseImage> candidateCursor = (previewImages.size() > 1 ? previewImages : pages).iterator();
        try {
            while (candidateCursor.hasNext()) {
               BaseImage image = candidateCursor.next();
                if (image.getWidth() == maxWidth) {
                    return image;
                }
            }
        } finally {
            if (TypeUtil.isInstanceOf( candidateCursor, Disposable2.class )) {
                candidateCursor.dispose();
            }
        }
        return null;
    }

    @Override
    public long getDataSize() {
        return 262144L;
    }

    public final String getTitle() {
        return this.title;
    }

    public final long getOffset() {
        return this.offset;
    }

    @Override
    public int getFrameCount() {
        // Each call runs prepareExport again. The same guard-then-delegate pattern is used by
        // getHeight and getWidth.
        if (!this.hasRasterPreview()) {
            throw new NotImplementedException("Currently only raster preview is supported, which is absent in the current image");
        }
        return this.prepareExport(null).getFrameCount();
    }

    @Override
    public final void writeContent( AsyncStream stream) {
        // Always throws, so this type cannot write EPS content.
        throw new NotImplementedException("Aspose.Imaging doesn't support export to EPS for now");
    }

    @Override
    public void setTag( Object state) {
        // The tag is set on this image first and then copied to every page, so all pages carry the
        // same state object.
        super.setTag(state);
       GenericList.ListCursor<BaseImage> imageCursor =  this.getPages().iterator();
        try {
            while (imageCursor.hasNext()) {
               BaseImage image = imageCursor.next();
                image.setTag(state);
            }
        } finally {
            if (TypeUtil.isInstanceOf( imageCursor, Disposable2.class )) {
                imageCursor.dispose();
            }
        }
    }

    /**
     * Supplied by subclasses and iterated by both selectPreviewImage and setTag.
     */
    public abstract GenericList<BaseImage> getPages();

    @Override
    public void saveToSource( final AsyncStream stream, final AbstractImageOptions exportOptions, final IntRectangle boundsRectangle) {
        final BaseImage previewImage = this.prepareExport(exportOptions);
        // Here the check is on the prepared image being null, and it raises FormatException rather
        // than the NotImplementedException thrown by the size getters.
        if (previewImage == null) {
            throw new FormatException("Currently only raster preview is supported, which is absent in the current image");
        }
        previewImage.saveToSource(stream, exportOptions, boundsRectangle);
    }

    public final byte[] getData() {
        return this.data;
    }

    /**
     * Checked by getFrameCount, getHeight and getWidth before they delegate to prepareExport.
     */
    public abstract boolean hasRasterPreview();

    @Override
    public int getHeight() {
        if (!this.hasRasterPreview()) {
            throw new NotImplementedException("Currently only raster preview is supported, which is absent in the current image");
        }
        return this.prepareExport(null).getHeight();
    }

    @Override
    public int getWidth() {
        if (!this.hasRasterPreview()) {
            throw new NotImplementedException("Currently only raster preview is supported, which is absent in the current image");
        }
        return this.prepareExport(null).getWidth();
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setOffset(long offset) {
        this.offset = offset;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final String getComment() {
        return this.comment;
    }

    public final JpegImage getParent() {
        return this.parent;
    }

    public final String getHeader() {
        return this.header;
    }

    public final void setProducer(String producer) {
        this.producer = producer;
    }

    public final void setParent(JpegImage parent) {
        this.parent = parent;
    }

    public abstract int getPageCount();

    public final void setSettings( DateTime settings) {
        this.settings = settings.copy();
    }

    public final Point2 getPreviewOptions() {
        return this.previewOptions.copy();
    }

    public final void setPreviewOptions( Point2 previewOptions) {
        this.previewOptions = previewOptions.copy();
    }

    public final String getCreator() {
        return this.creator;
    }

    @Override
    public final int getColorDepth() {
        // Reports whatever setBitDepth stored, which is 0 until it is called.
        return this.bitDepth;
    }


    /**
     * Nullable; it starts as null, which means no resolution has been given.
     */
    public final void setResolution(Integer resolution) {
        this.resolution = resolution;
    }

    public final Point2 getImageOptions() {
        return this.imageOptions.copy();
    }


}
