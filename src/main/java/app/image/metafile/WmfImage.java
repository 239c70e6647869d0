/*
 * Holds a parsed WMF metafile, measures it, plays it onto a graphics context and writes it back
 * out as WMF bytes. The constructor reads the header and every record into a container block, then
 * picks one of two renderers. Files with no placeable header but with an embedded EMF forward
 * everything to that EMF; all others draw their own records. Bounds are computed lazily from the
 * placeable header, from the parent block's width, height and size, or by playing the records into
 * a dummy graphics, and are cached in shared fields. Record-by-record playback needs
 * iterateRecords before playRecord, because both use the stored output and iterator.
 */
package app.image.metafile;

import app.font.ops.FrameRecord;
import app.image.codec3.ExtentRecord;
import app.emf.plus.records.ContainerBlock;
import app.emf.plus.records.ContainerIterator;
import app.emf.plus.records.RecordStream;
import app.codec.field.BaseField;
import app.codec.field.WmfObjectId;
import app.graphics.geom.AffineMatrix;
import app.geom2.Rectangle2;
import app.graphics.geometry.GraphicsContext;
import app.io.streams.AsyncStream;
import app.imaging.units.HeaderInfo;
import codec.graphics.DummyGraphics2D;
import app.layout.flags.LayoutFlags;
import lookup.exception.ChainedException;
import pdf.file.PdfPlaceholder;
import wmf.header.WmfHeader;
import wmf.reader.records.WmfReader;
import render.graphics.GraphicsRenderer;
import render.graphics.ToolHandler;
import lib.common.internal.colormap.ByteCodec;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

public final class WmfImage extends Metafile
{
    /**
     * Set once by createRenderer at the end of reading. All size, bounds, resolution and playback
     * queries go through it, so it is null only while the constructor is still running.
     */
    private Renderer renderer;
    /**
     * Both resolutions are fixed at 96 by initDefaults, and the bounds conversions use dpiX for
     * both axes.
     */
    private float dpiX;
    private float dpiY;
    /**
     * Starts as the screen size and is replaced by the placeable header's bounds.
     * computeFallbackBounds may shift its origin, and createOutput uses it for the clip, dirty
     * area and page size.
     */
    private Rectangle defaultBounds;
    /**
     * Logical units per inch, used to convert logical bounds to device bounds at dpiX.
     */
    private float scale;
    /**
     * Bounds in logical units. ensureBounds recomputes whenever this or the inherited bounds field
     * is null.
     */
    private Rectangle logicalBounds;
    /**
     * Set by RecordingRenderer.iterateRecords and read by drawRecord and finishPlaying, so
     * single-record playback only works after an iteration has started.
     */
    private ToolHandler output;
    private ContainerIterator records;
    private ContainerBlock metafile;
    /**
     * Device-space extent measured by playing into a dummy graphics. Clearing it makes the next
     * getRectFrame replay the records.
     */
    private Rectangle cachedBounds = null;
    
    /**
     * Triggers updateBounds on first use, so RecordingRenderer's size and origin queries never
     * read uncomputed bounds.
     */
    private Rectangle getLogicalBounds() {
        this.ensureBounds();
        return this.logicalBounds;
    }
    
    /**
     * Sets the 96 dpi defaults and the screen-size default bounds before readMetafile runs, since
     * the bounds code reads both.
     */
    private WmfImage() {
        super();
        this.initDefaults();
    }
    
    /**
     * Parses the whole stream in the constructor. A stream without a WMF header fails with
     * ChainedException.
     */
    public WmfImage(final InputStream inputStream) throws ChainedException {
        this();
        this.readMetafile(inputStream);
    }
    
    /**
     * Takes bounds from the first source that has them: the placeable header's bounds and units
     * per inch; else the parent block's width and height, with a scale picked from its size; else
     * computeFallbackBounds; and finally the played frame. Both fields are cleared first so no
     * stale partial result survives.
     */
    private void updateBounds() {
        this.scale = this.dpiX;
        this.logicalBounds = null;
        this.bounds = null;
        findBounds: {
            if (!this.hasPlaceableHeader()) {
                if (this.metafile.getParentBlock() == null) {
                    break findBounds;
                }
                // units per inch of the mapping mode
                switch (this.metafile.getParentBlock().getSize()) {
                    case 2: {
                        this.scale = 254.0f;
                        break;
                    }
                    case 5: {
                        this.scale = 1000.0f;
                        break;
                    }
                    case 4: {
                        this.scale = 100.0f;
                        break;
                    }
                    case 6: {
                        this.scale = 1440.0f;
                        break;
                    }
                    case 3:
                    case 7:
                    case 8: {
                        this.scale = 2540.0f;
                        break;
                    }
                    default: {
                        this.scale = this.dpiX;
                        break;
                    }
                }
                // Absolute values are used so a negative extent still gives a positive width and
                // height at origin zero.
                this.logicalBounds = new Rectangle(0, 0, Math.abs(this.metafile.getParentBlock().getWidth()), Math.abs(this.metafile.getParentBlock().getHeight()));
                break findBounds;
            }
            // The header's rectangle object itself becomes both the logical and the default
            // bounds. It is shared, not copied.
            this.logicalBounds = this.metafile.getStreamSource().bounds;
            this.scale = this.metafile.getStreamSource().unitsPerInch;
            this.defaultBounds = this.logicalBounds;
        }
        // Neither header supplied bounds, so they are taken from the played drawing. This can
        // still leave them null when the width or height is zero.
        if (this.logicalBounds == null) {
            this.computeFallbackBounds();
        }
        // As a last resort, the played frame becomes the device bounds and is converted to logical
        // units. For example, a 96-pixel-wide frame at dpiX 96 and scale 2540 becomes 2540 logical
        // units.
        if (null == this.logicalBounds) {
            final Rectangle bounds = new Rectangle(this.getRectFrame().getX(), this.getRectFrame().getY(), this.getRectFrame().getWidth(), this.getRectFrame().getHeight());
            this.bounds = new Rectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height);
            this.logicalBounds = new Rectangle(Math.round(this.bounds.x / this.dpiX * this.scale), Math.round(this.bounds.y / this.dpiX * this.scale), Math.round(this.bounds.width / this.dpiX * this.scale), Math.round(this.bounds.height / this.dpiX * this.scale));
        }
        else {
            // Converts logical units to device pixels: with scale 1440 and dpiX 96, a 2880-unit
            // width becomes 192.
            this.bounds = new Rectangle2D.Float(this.logicalBounds.x / this.scale * this.dpiX, this.logicalBounds.y / this.scale * this.dpiX, this.logicalBounds.width / this.scale * this.dpiX, this.logicalBounds.height / this.scale * this.dpiX);
        }
    }
    
    /**
     * Reads both header checks, so it must run after the block is built and its records are read.
     */
    private void createRenderer() {
        // files that only carry an embedded EMF are rendered by it
        this.renderer = (((!this.hasPlaceableHeader() && this.hasExtendedHeader()) ? 1 : 0) != 0 ? new DelegatingRenderer(this.metafile.getPathRecord()) : new RecordingRenderer());
    }
    
    /**
     * Uses the screen size reported by HeaderInfo as the default page extent.
     */
    private void initDefaults() {
        this.dpiX = (this.dpiY = 96.0f);
        final PdfPlaceholder screenSize = HeaderInfo.getScreenSize2();
        this.defaultBounds = new Rectangle(screenSize.width, screenSize.height);
    }
    
    private void ensureBounds() {
        if (this.logicalBounds == null || null == this.bounds) {
            this.updateBounds();
        }
    }
    
    /**
     * Records are appended until the reader returns null or a record of type 0. That type-0 record
     * is itself added before the loop stops.
     */
    private void readMetafile(final InputStream inputStream) throws ChainedException {
        final WmfReader wmfReader = new WmfReader();
        wmfReader.open(inputStream);
        if (wmfReader.getWmfHeader() == null) {
            throw new ChainedException("Not WMF metafile");
        }
        // The placeable header may be absent; hasPlaceableHeader later tests exactly that through
        // the block.
        this.metafile = new ContainerBlock(wmfReader.getWmfHeader(), wmfReader.getPlaceableHeader());
        BaseField nextRecord;
        do {
            nextRecord = wmfReader.nextRecord();
            if (nextRecord != null) {
                this.metafile.addRecord(nextRecord);
            }
        } while (nextRecord != null && 0 != nextRecord.getType());
        // createRenderer follows this call, so its header checks see the block after readRecords
        // has run.
        this.metafile.readRecords();
        this.createRenderer();
    }
    
    /**
     * Refreshes the header's object count, file size and largest-record fields. It then writes the
     * placeable header, the WMF header, and each record with a 6-byte prefix of word size and
     * type, all through one reused buffer.
     */
    private void writeMetafile(OutputStream outputStream) throws IOException {
        int maxHeaderSize;
        int totalSize;
        // The placeable header's size seeds both the largest-item size and the running byte total.
        // A non-positive size leaves no buffer requirement.
        if (this.hasPlaceableHeader()) {
            maxHeaderSize = this.metafile.getStreamSource().getSize();
            totalSize = maxHeaderSize;
            if (maxHeaderSize <= 0) {
                maxHeaderSize = 0;
            }
        }
        else {
            maxHeaderSize = 0;
            totalSize = 0;
        }
        // the placeable header is not counted in the file size
        final int placeableSize = totalSize;
        if (this.getWmfHeader() != null) {
            final int headerSize = this.getWmfHeader().getSize();
            totalSize += headerSize;
            if (headerSize > maxHeaderSize) {
                maxHeaderSize = headerSize;
            }
        }
        int numObjects = 0;
        int maxRecordSize = 0;
        for (final MetafileRecord next : this.metafile.getRecords()) {
            // Records of types 301 and 496 carry an object index, and the count is one more than
            // the highest index: indices 0 and 4 give 5.
            if (301 == next.getType() || 496 == next.getType()) {
                final WmfObjectId wmfObjectId = (WmfObjectId)next;
                numObjects = Math.max(wmfObjectId.getValue() + 1, numObjects);
            }
            // Sizes are rounded up to even because each record is written together with its
            // padding byte.
            final int recordSize = ByteCodec.alignEven(next.getSize());
            totalSize += recordSize;
            if (recordSize > maxRecordSize) {
                maxRecordSize = recordSize;
            }
        }
        // the header counts sizes in 16-bit words
        this.metafile.getContainerSource().setNumObjects((short)numObjects);
        // Adding one before halving rounds up. For example, an 18-byte header plus records of 6
        // and 10 bytes totals 34 bytes, stored as 17 words.
        this.metafile.getContainerSource().setFileSize((totalSize - placeableSize + 1) / 2);
        this.metafile.getContainerSource().setMaxRecord(maxRecordSize / 2);
        // Other stream types are wrapped in a buffer because each header and record is a separate
        // write call. The finally block flushes the wrapper but leaves the caller's stream open.
        if (!(outputStream instanceof FileOutputStream) && !(outputStream instanceof ByteArrayOutputStream) && !(outputStream instanceof BufferedOutputStream)) {
            outputStream = new BufferedOutputStream(outputStream);
        }
        try {
            // A single buffer, sized to the largest header or aligned record, is reused for every
            // write, and each write sends only the bytes just filled.
            final byte[] array = new byte[Math.max(maxHeaderSize, maxRecordSize)];
            if (this.hasPlaceableHeader()) {
                final int expectedSize = this.metafile.getStreamSource().getSize();
                final int written = this.metafile.getStreamSource().write(array, 0);
                // A mismatch between the reported and the written size would make the size fields
                // computed above wrong, so writing aborts with an AssertionError.
                if (expectedSize != written) {
                    throw new AssertionError("Internal error writing WmfPlaceableHeader");
                }
                outputStream.write(array, 0, written);
            }
            if (this.getWmfHeader() != null) {
                final int expectedSize = this.getWmfHeader().getSize();
                final int written = this.getWmfHeader().write(array, 0);
                if (expectedSize != written) {
                    throw new AssertionError("Internal error writing WmfHeader");
                }
                outputStream.write(array, 0, written);
            }
            for (final MetafileRecord metafileRecord : this.metafile.getRecords()) {
                final int expectedSize = metafileRecord.getSize();
                final short type = (short)metafileRecord.getType();
                // The prefix holds the record size in words, rounded up, followed by the 16-bit
                // type. The count returned by the record's writer is compared with getSize and
                // used as a length from offset 0, so it includes the prefix.
                ByteCodec.writeInt(array, 0, (expectedSize + 1) / 2);
                ByteCodec.writeShort(array, 4, type);
                final int written = metafileRecord.fillBuffer(array, 6);
                if (expectedSize != written) {
                    throw new AssertionError("Internal error writing WMF record (" + metafileRecord.getType() + ")");
                }
                // an odd record is padded with a zero byte to the even size stored in its prefix
                if (written < ByteCodec.alignEven(written)) {
                    array[written] = 0;
                }
                outputStream.write(array, 0, ByteCodec.alignEven(written));
            }
        }
        finally {
            outputStream.flush();
        }
    }
    
    /**
     * Starts from the frame measured by playback, or a 1x1 box if measuring failed, then takes its
     * extent from the last record of type 524 or 9. When no extent exists or it fits inside the
     * default bounds, an oversized frame is clamped to the default size. A zero width or height
     * leaves the bounds null.
     */
    private void computeFallbackBounds() {
        final Rectangle2 rectFrame = this.getRectFrame();
        this.logicalBounds = ((rectFrame == null) ? new Rectangle(0, 0, 1, 1) : new Rectangle(rectFrame.getX(), rectFrame.getY(), rectFrame.getWidth(), rectFrame.getHeight()));
        // getRectFrame has just measured and cached the frame, so clearing the cache makes its
        // next call play the records again.
        this.cachedBounds = null;
        PdfPlaceholder extent = null;
        final Iterator<MetafileRecord> recordIterator = this.getRecordIterator();
        // Later matching records overwrite earlier ones, so the last one decides.
        while (recordIterator.hasNext()) {
            final MetafileRecord metafileRecord = recordIterator.next();
            if (524 == metafileRecord.getType()) {
                extent = ((FrameRecord)metafileRecord).getPlaceholder();
            }
            else {
                if (9 != metafileRecord.getType()) {
                    continue;
                }
                extent = ((ExtentRecord)metafileRecord).getExtent();
            }
        }
        // For example, with a default width of 1024, a 1200-wide frame is cut to 1024 and the
        // default origin moves left by half the excess, 88.
        if (null == extent || (extent.width <= this.defaultBounds.width && extent.height <= this.defaultBounds.height)) {
            if (this.logicalBounds.width > this.defaultBounds.width) {
                final Rectangle defaultBounds = this.defaultBounds;
                defaultBounds.x = (int)(defaultBounds.x - (this.logicalBounds.width - this.defaultBounds.width) / 2.0f);
                this.logicalBounds.width = this.defaultBounds.width;
            }
            if (this.logicalBounds.height > this.defaultBounds.height) {
                final Rectangle defaultBounds2 = this.defaultBounds;
                defaultBounds2.y = (int)(defaultBounds2.y - (this.logicalBounds.height - this.defaultBounds.height) / 2.0f);
                this.logicalBounds.height = this.defaultBounds.height;
            }
        }
        // Null here makes updateBounds fall through to its last-resort branch.
        if (0 == this.logicalBounds.width || 0 == this.logicalBounds.height) {
            this.logicalBounds = null;
        }
    }
    
    @Override
    public final void addRecord(final MetafileRecord metafileRecord) {
        this.metafile.addRecord(metafileRecord);
    }
    
    public final float getDpi() {
        return this.dpiX;
    }
    
    public final Iterator<MetafileRecord> getRecordIterator() {
        return this.metafile.iterator();
    }
    
    @Override
    public final int getPlusMode() {
        if (this.hasPlaceableHeader()) {
            return 2;
        }
        return 1;
    }
    
    /**
     * A placeable header is recorded as the block's stream source being non-null.
     */
    public final boolean hasPlaceableHeader() {
        return null != this.metafile.getStreamSource();
    }
    
    /**
     * Forces bounds computation first, since scale is only assigned inside updateBounds.
     */
    public final float getScale() {
        this.ensureBounds();
        return this.scale;
    }
    
    public final WmfHeader getWmfHeader() {
        return this.metafile.getContainerSource();
    }
    
    @Override
    public final float getDpiX() {
        return this.renderer.getScaleX();
    }
    
    @Override
    public final float getDpiY() {
        return this.renderer.getScaleY();
    }
    
    @Override
    public final void finish(final GraphicsContext graphicsContext) {
        this.renderer.finishPlaying(graphicsContext);
    }
    
    @Override
    public final void play(final GraphicsContext graphicsContext, final AffineTransform affineTransform) throws ChainedException {
        this.renderer.play(graphicsContext, affineTransform);
    }
    
    @Override
    public final Rectangle2D.Float getBounds() {
        return this.renderer.getBoundsFloat();
    }
    
    @Override
    public final Iterator<MetafileRecord> iterateRecords(final GraphicsContext graphicsContext) {
        return this.renderer.iterateRecords(graphicsContext);
    }
    
    @Override
    public final boolean isSeekable() {
        return true;
    }
    
    /**
     * An embedded EMF shows as a non-null path record in the block. That same record is the EMF
     * that DelegatingRenderer wraps.
     */
    public final boolean hasExtendedHeader() {
        return null != this.metafile.getPathRecord();
    }
    
    /**
     * Writes through the stream's OutputStream view, refreshing the header size fields first as
     * writeMetafile does.
     */
    public final void writeTo(final AsyncStream asyncStream) throws IOException {
        this.writeMetafile(asyncStream.asOutputStream());
    }
    
    @Override
    public final float getX() {
        return this.renderer.getMinX();
    }
    
    @Override
    public final float getY() {
        return this.renderer.getMinY();
    }
    
    /**
     * True when neither header is present. Only such files are affected by the forced 72 in
     * getScaleX and getScaleY.
     */
    public final boolean isBareWmf() {
        return !this.hasPlaceableHeader() && !this.hasExtendedHeader();
    }
    
    @Override
    public final int getPixelWidth() {
        return this.renderer.getWidth();
    }
    
    @Override
    public final int getPixelHeight() {
        return this.renderer.getHeight();
    }
    
    public final Rectangle2 getRectFrame() {
        return this.renderer.getRectFrame();
    }
    
    @Override
    public final void playRecord(final int n, final MetafileRecord metafileRecord, final GraphicsContext graphicsContext) {
        this.renderer.drawRecord(n, metafileRecord, graphicsContext);
    }
    
    private AffineTransform getBaseTransform() {
        return null;
    }
    
    /**
     * Draws the WMF's own records through a ToolHandler, reading and writing WmfImage's bounds,
     * output and iterator fields through outer.
     */
    class RecordingRenderer implements Renderer
    {
        private WmfImage outer;
        
        @Override
        public final int getHeight() {
            return (int)this.outer.getLogicalBounds().getHeight();
        }
        
        @Override
        public final int getWidth() {
            return (int)this.outer.getLogicalBounds().getWidth();
        }
        
        @Override
        public final Iterator<MetafileRecord> iterateRecords(final GraphicsContext graphicsContext) {
            this.outer.output = this.createOutput(graphicsContext, null);
            this.outer.records = (ContainerIterator)this.outer.metafile.iterator();
            return this.outer.records;
        }
        
        @Override
        public final float getMinY() {
            return (int)this.outer.getLogicalBounds().getMinY();
        }
        
        /**
         * Builds a ToolHandler whose clip, dirty area and page size all come from the default
         * bounds. The placeholder is the default size times 25 over dpi, so 1920 pixels at 96 dpi
         * give 500. The line width is scale over dpiX, so 2540/96 gives about 26.46.
         */
        private ToolHandler createOutput(final GraphicsContext graphicsContext, final AffineMatrix affineTransform) {
            final ToolHandler toolHandler = new ToolHandler(graphicsContext, affineTransform);
            // the bounds themselves are measured by playing into a dummy graphics
            if (!(graphicsContext.getGraphics2D() instanceof DummyGraphics2D)) {
                this.outer.ensureBounds();
            }
            toolHandler.getState().drawMode = 8;
            // Clones keep the handler's state from changing defaultBounds.
            toolHandler.getState().clipBounds = (Rectangle)this.outer.defaultBounds.clone();
            toolHandler.getState().dirtyBounds = (Rectangle)this.outer.defaultBounds.clone();
            toolHandler.setStrokeOnly(true);
            toolHandler.setPageSize(this.outer.defaultBounds.getSize());
            toolHandler.setPlaceholder(new PdfPlaceholder((int)Math.round(this.outer.defaultBounds.getWidth() * 25.0 / this.outer.dpiX), (int)Math.round(this.outer.defaultBounds.getHeight() * 25.0 / this.outer.dpiY)));
            toolHandler.setFontSizeBase(toolHandler.getClipSize().getWidth() / toolHandler.getPageSize().getWidth());
            toolHandler.setRotation(toolHandler.getClipSize().getHeight() / toolHandler.getPageSize().getHeight());
            toolHandler.setLineWidth(this.outer.scale / this.outer.dpiX);
            return toolHandler;
        }
        
        @Override
        public final void finishPlaying(final GraphicsContext graphicsContext) {
            if (null != this.outer.output) {
                this.outer.output.flushRenderer();
            }
            if (null != this.outer.getBaseTransform()) {
                graphicsContext.setTransformState(AffineMatrix.wrap(this.outer.getBaseTransform()));
            }
        }
        
        @Override
        public final void drawRecord(final int n, final MetafileRecord metafileRecord, final GraphicsContext graphicsContext) {
            // The index passed is always 0 and the context is ignored. The output and iterator
            // must already have been set by iterateRecords.
            this.outer.playRecordSafely(metafileRecord, this.outer.output, this.outer.records, 0);
        }
        
        @Override
        public final void play(final GraphicsContext graphicsContext, final AffineTransform affineTransform) throws ChainedException {
            int i = 0;
            final GraphicsRenderer drawer = this.createOutput(graphicsContext, AffineMatrix.wrap(affineTransform));
            final RecordStream iterator = this.outer.metafile.iterator();
            drawer.setFontResolvers(this.outer.metafile.getRecords());
            try {
                while (iterator.hasNext()) {
                    final MetafileRecord next = iterator.next();
                    try {
                        // i is passed before it is incremented, so after a failure it is one past
                        // the failed record's index, giving a 1-based number: a failure on the
                        // first record reports number 1.
                        this.outer.playRecordSafely(next, drawer, iterator, i++);
                        continue;
                    }
                    catch (ChainedException e) {
                        final ChainedException ex = e;
                        throw new ChainedException("Error playing metafile", new ChainedException("Error rendering record number " + i, ex));
                    }
                }
            }
            finally {
                drawer.flushRenderer();
            }
        }
        
        @Override
        public final float getMinX() {
            return (int)this.outer.getLogicalBounds().getMinX();
        }
        
        @Override
        public final Rectangle2D.Float getBoundsFloat() {
            this.outer.ensureBounds();
            return this.outer.bounds;
        }
        
        private RecordingRenderer() {
            super();
            this.outer = WmfImage.this;
        }
        
        @Override
        public final Rectangle2 getRectFrame() {
            try {
                if (this.outer.cachedBounds == null) {
                    final DummyGraphics2D dummyGraphics2D = new DummyGraphics2D();
                    this.play(GraphicsContext.fromGraphics(dummyGraphics2D), null);
                    Rectangle2D bounds = dummyGraphics2D.getBounds();
                    if (null == bounds) {
                        bounds = new Rectangle2D.Float(0.0f, 0.0f, 1.0f, 1.0f);
                    }
                    // Adding 0.5 and then casting rounds half up for positive values but truncates
                    // toward zero for negative ones, so -2.7 becomes -2.
                    this.outer.cachedBounds = new Rectangle((int)(bounds.getX() + 0.5), (int)(bounds.getY() + 0.5), (int)(bounds.getWidth() + 0.5), (int)(bounds.getHeight() + 0.5));
                }
                // A new Rectangle2 is built on each call, so callers never hold the cached
                // rectangle itself.
                return new Rectangle2(this.outer.cachedBounds.x, this.outer.cachedBounds.y, this.outer.cachedBounds.width, this.outer.cachedBounds.height);
            }
            catch (ChainedException e) {
                return null;
            }
        }
        
        @Override
        public final float getScaleX() {
            return (LayoutFlags.forceDefaultDpi && this.outer.isBareWmf()) ? 72.0f : this.outer.getScale();
        }
        
        @Override
        public final float getScaleY() {
            return (LayoutFlags.forceDefaultDpi && this.outer.isBareWmf()) ? 72.0f : this.outer.getScale();
        }
    }
    
    /**
     * Forwards every query and playback call to the embedded EMF metafile, so none of WmfImage's
     * own bounds fields are used.
     */
    final class DelegatingRenderer implements Renderer
    {
        private EmfMetafile drawer;
        
        @Override
        public final int getHeight() {
            return this.drawer.getPixelHeight();
        }
        
        @Override
        public final float getMinY() {
            return this.drawer.getY();
        }
        
        @Override
        public final void play(final GraphicsContext graphicsContext, final AffineTransform affineTransform) throws ChainedException {
            this.drawer.play(graphicsContext, affineTransform);
        }
        
        @Override
        public final Iterator<MetafileRecord> iterateRecords(final GraphicsContext graphicsContext) {
            return this.drawer.iterateRecords(graphicsContext);
        }
        
        @Override
        public final float getScaleY() {
            return this.drawer.getDpiY();
        }
        
        public DelegatingRenderer(final EmfMetafile drawer) {
            super();
            this.drawer = drawer;
        }
        
        @Override
        public final int getWidth() {
            return this.drawer.getPixelWidth();
        }
        
        @Override
        public final Rectangle2D.Float getBoundsFloat() {
            return this.drawer.getBounds();
        }
        
        @Override
        public final void drawRecord(final int n, final MetafileRecord metafileRecord, final GraphicsContext graphicsContext) {
            this.drawer.playRecord(n, metafileRecord, graphicsContext);
        }
        
        @Override
        public final Rectangle2 getRectFrame() {
            return this.drawer.getFrameBounds();
        }
        
        @Override
        public final float getScaleX() {
            return this.drawer.getDpiX();
        }
        
        @Override
        public final float getMinX() {
            return this.drawer.getX();
        }
        
        @Override
        public final void finishPlaying(final GraphicsContext graphicsContext) {
            this.drawer.finish(graphicsContext);
        }
    }
    
    /**
     * The contract both renderers fulfil. WmfImage's public size, bounds, resolution and playback
     * methods each forward to one of these.
     */
    interface Renderer
    {
        void drawRecord(final int p0, final MetafileRecord p1, final GraphicsContext p2);
        
        int getWidth();
        
        int getHeight();
        
        float getMinY();
        
        float getMinX();
        
        Iterator<MetafileRecord> iterateRecords(final GraphicsContext p0);
        
        void finishPlaying(final GraphicsContext p0);
        
        Rectangle2 getRectFrame();
        
        Rectangle2D.Float getBoundsFloat();
        
        float getScaleX();
        
        float getScaleY();
        
        void play(final GraphicsContext p0, final AffineTransform p1) throws ChainedException;
    }
}
