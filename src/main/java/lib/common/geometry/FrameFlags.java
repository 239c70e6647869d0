package lib.common.geometry;

import app.mapping.GenericList;
import app.mapping.IndexedList;
import app.dex.util.access.TypeUtil;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.StringFormat;
import app.buffer.view.ImageEffectRenderer;
import app.buffer.view.ImageHeader;
import app.buffer.view.InterlaceProcessor;
import app.exceptions.ArgumentNullException;
import app.dex.io.BinaryWriter;
import app.dex.io.FileUtil;
import app.dex.io.PathUtil;
import app.util.locks.ReadWriteLocks;
import app.graphics.metrics.MetricsUtil;
import app.render.paint.BufferedRasterEffect;
import app.render.paint.DirectCommand;
import app.render.paint.PaintTask;
import app.render.paint.RenderState;
import app.render.paint.ShapeRenderTask;
import app.render.paint.SourceImageEffect;
import app.render.paint.SourceMaskEffect;
import app.render.paint.TextRenderTask;
import objectstore.tape.PersistentList;
import app.arrays.dynamic.Disposable;
import app.arrays.dynamic.DynamicArray;
import app.graphics.text.TextMeasurer2;
import app.files.stream.FileStream;

/**
 * Holds drawing state and either renders each operation at once or, while recording is active,
 * queues it to be rendered later in batches.
 */
public final class FrameFlags {

    
    /**
     * A queue of recorded headers. Only FrameFlags fills it, flushes it and clears it.
     */
    interface ChunkBase extends Disposable {

        
        void record(ImageHeader header);

        
        IndexedList<ImageHeader> getQueue();

    }
    

    
    /**
     * Keeps recorded headers in a persistent list written to a temporary file, so the queue has no
     * fixed size cap.
     */
    static final class ChunkHandler extends Disposable2 implements ChunkBase {
        
        
        private final String tempPath = PathUtil.getTempFileName();

        
        public ChunkHandler() {}

        
        /**
         * Field initializers run in declaration order, so this must stay below tempPath, which it
         * opens.
         */
        private final FileStream stream = FileUtil.openFile(this.tempPath);
        
        
        /**
         * Built from the stream above, so it must stay declared after it.
         */
        private final IndexedList<ImageHeader> store = PersistentList.create(
          ImageHeader.class, DynamicArray.asListOf(new ImageHeader[0]), new BinaryWriter(this.stream));

        
        @Override
        public final void record(ImageHeader header) {
            this.store.add6(header);
        }

        @Override
        protected final void release() {
            
            // The stream is closed before its file is deleted. Runtime errors are swallowed so
            // that super.release() always runs.
            try {
                this.stream.dispose();
                FileUtil.deleteFile(this.tempPath);
            } catch (RuntimeException ignore) {
            }

            
            super.release();
        }

        
        @Override
        public final IndexedList<ImageHeader> getQueue() {
            return this.store;
        }


    }
    

    
    /**
     * Keeps up to 1024 headers in memory. A full queue is flushed through the owner before the
     * next header is added.
     */
    static final class BitPackingWriter implements ChunkBase {
        
        private final IndexedList<ImageHeader> queue;
        private final FrameFlags owner;

        
        public BitPackingWriter(FrameFlags owner) {
            this.queue = new GenericList<ImageHeader>(1024);
            this.owner = owner;
        }

        
        @Override
        public final void record(ImageHeader header) {
            // The flush happens before adding, so the queue never holds more than 1024. The 1025th
            // header triggers rendering of the first 1024.
            if (this.queue.size() >= 1024) {
                this.owner.flushRecorder();
            }

            this.queue.add6(header);
        }

        
        /**
         * Nothing to release, because the queue lives only in memory.
         */
        @Override
        public final void dispose() {
        }

        
        @Override
        public final IndexedList<ImageHeader> getQueue() {
            return this.queue;
        }
    }

    
    private final BaseImage sourceImage;
    private Area2 transform;
    private Bounds clip;
    private boolean active;
    private ChunkBase recorder;

    private int originX = 0;
    private int originY = 0;
    private int quality = 0;
    private int antiAlias = 0;
    private int smoothing = 3;
    private float lineWidth = 1.0F;
    private final ReadWriteLocks lock = new ReadWriteLocks();

    /**
     * The transform starts as the full image rectangle, e.g. 0,0,640,480 for a 640x480 image.
     */
    public FrameFlags(BaseImage image) {
        if (image == null) {
            throw new ArgumentNullException("sourceImage");
        }
        this.sourceImage = image;
        this.transform = new Area2(new IntRectangle(0, 0, image.getWidth(), image.getHeight()));
    }

    public final void drawStringAt(String s, FontSpec f, ScaledOperation b, float x, float y) {
        // A zero-size layout rectangle anchors the text at x,y. Passing true selects a
        // TextRenderTask.
        this.drawTextInternal(s, f, b, new FloatRectangle(x, y, 0.0F, 0.0F), null, true);
    }

    private void renderImage(BaseImage image, FloatRectangle bounds) {
        if (image == null) {
            throw new ArgumentNullException("sourceImage");
        }

        FloatRectangle src = new FloatRectangle(0.0F, 0.0F, image.getWidth(), image.getHeight());
        ShapeRenderTask task = new ShapeRenderTask();
        task.setStroke(image);
        task.concatClipTransform(bounds);
        task.concatTransform(src);
        task.setUnit(2);
        task.setPaint(null);
        this.submit(task);
    }

    public final void drawPath(StrokeStyle pen, Path path) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }

        if (pen == null) {
            throw new ArgumentNullException("pen");
        }

        SourceMaskEffect task = new SourceMaskEffect();
        task.setSource(path);
        task.setPen(pen);
        this.submit(task);
    }

    public final void drawString(String s, FontSpec f, ScaledOperation b, Point3 point, TabbedStringFormat p) {
        // Passing false selects a plain PaintTask rather than a TextRenderTask.
        this.drawTextInternal(s, f, b, new FloatRectangle(point, SizeF.zero()), p, false);
    }

    public final void setTransform(Area2 transform) {
        this.transform = transform;
    }

    public final Area2 getTransformValue() {
        return this.transform;
    }

    public final void setSmoothing(int mode) {
        this.smoothing = mode;
    }

    public final float getLineWidth() {
        return this.lineWidth;
    }

    public final void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    // The argument is ignored; a fixed value is stored.
    public final void resetOrigin(int originX) {
        this.originX = 4;
    }

    public final void drawImage(BaseImage image, Point3[] destPoints, FloatRectangle sourceRect, int unit, LinkConnector imageAttributes) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }

        RenderState task = new RenderState();
        task.setStroke(image);
        task.setPoints(destPoints);
        task.concatTransform(sourceRect);
        task.setUnit(2);
        task.setPaint(imageAttributes);
        this.submit(task);
    }

    public final void drawImageRect(BaseImage image, int x, int y, int width, int height) {
        this.renderImage(image, new FloatRectangle(x, y, width, height));
    }

    // The argument is ignored; a fixed value is stored.
    public final void setHintMode(int hintMode) {
        this.originY = 7;
    }

    public final void setAntiAlias(int antiAlias) {
        this.antiAlias = antiAlias;
    }

    public final void setQuality(int quality) {
        this.quality = quality;
    }

    public final void setClip(Bounds clip) {
        this.clip = clip;
    }

    // While recording, the header is queued; otherwise it is rendered at once.
    private void submit(ImageHeader header) {
        boolean needsImmediateDrawing = false;

        // active is read without the lock first and checked again under it, because dispose3 may
        // end recording in between.
        if (this.active) {
            this.lock.lockWrite();

            try {
            if (this.active) {
                // State is set on the header when it is submitted. Later setter calls replace the
                // fields and do not reach headers already queued.
                header.setChannels(this.originX);
                header.setHeight(this.originY);
                header.setBitDepth(this.antiAlias);
                header.setWidth(this.quality);
                header.setFormat(this.getClipSnapshot());
                header.setPalette(this.transform != null ? this.transform.copy() : null);
                this.recorder.record(header);
                this.sourceImage.setDirty(true);
                // Set to true here because the header was queued, so the immediate-drawing branch
                // below is skipped.
                needsImmediateDrawing = true;
            }
            } finally {
                this.lock.unlockWrite();
            }
        }

        // This branch is reached when not recording, or when recording ended between the unlocked
        // check and the locked one.
        if (!needsImmediateDrawing) {
            header.setChannels(this.originX);
            header.setHeight(this.originY);
            header.setBitDepth(this.antiAlias);
            header.setWidth(this.quality);
            header.setFormat(this.getClipSnapshot());
            header.setPalette(this.transform != null ? this.transform.copy() : null);
            ImageEffectRenderer renderer = new ImageEffectRenderer(TypeUtil.cast(this.sourceImage.getActiveImage(), BaseRasterImage.class),
                DynamicArray.asListOf(new ImageHeader[]{header}));
            InterlaceProcessor.processDefault(this.sourceImage.getCanvas(), renderer, this.sourceImage);
            this.sourceImage.setDirty(true);
        }

    }

    /**
     * Any active recording is ended first, which renders what it had queued.
     */
    public final void beginRecording() {
        this.lock.lockWrite();

        try {
        if (this.active) {
            this.dispose3();
        }

        this.active = true;
        // A memory-limited context gets a file-backed queue. Otherwise the in-memory queue, capped at
        // 1024, is used.
        this.recorder = this.sourceImage.getCurrentContext().isLimited() ? new ChunkHandler() : new BitPackingWriter(this);
        } finally {
            this.lock.unlockWrite();
        }
    }

    /**
     * Renders every queued header, then clears the queue and finishes rendering even if rendering
     * throws, so the same headers are never drawn twice.
     */
    private void flushRecorder() {
        
        try {
            ImageEffectRenderer renderer = new ImageEffectRenderer(TypeUtil.cast(this.sourceImage.getActiveImage(), BaseRasterImage.class), this.recorder.getQueue());
            InterlaceProcessor.processDefault(this.sourceImage.getCanvas(), renderer, this.sourceImage);
        } finally {
            this.recorder.getQueue().clear();
            this.sourceImage.getCurrentContext().gcIfLowMemory();
        }

    }

    /**
     * Ends recording: it renders any queued headers and disposes the recorder. It does nothing
     * when recording is not active.
     */
    public final void dispose3() {
        this.lock.lockWrite();

        try {
            if (this.active) {
                // Cleared first, so any submit that rechecks under the lock afterwards draws
                // immediately.
                this.active = false;

                if (this.recorder.getQueue().size() > 0) {
                    this.flushRecorder();
                }

                this.recorder.dispose();
                this.recorder = null;
            }
        } finally {
            this.lock.unlockWrite();
        }

    }

    private void drawTextInternal(String text, FontSpec font, ScaledOperation brush, FloatRectangle layoutRectangle, TabbedStringFormat format, boolean useBounds) {
        if (text == null) {
            throw new ArgumentNullException("s");
        }

        if (font == null) {
            throw new ArgumentNullException("font");
        }

        if (brush == null) {
            throw new ArgumentNullException("brush");
        }

        PaintTask task;
        // true is used by drawStringAt, false by drawString.
        if (useBounds) {
            task = new TextRenderTask();
        } else {
            task = new PaintTask();
        }

        task.setBrush(brush);
        task.copyStateTo(layoutRectangle);
        task.setFilter(format);
        task.setTarget(font);
        task.setLabel(text);
        this.submit(task);
    }

    /**
     * Returns null when there is no clip. Otherwise it returns a new Bounds built from the current
     * clip.
     */
    private Bounds getClipSnapshot() {
        return this.clip == null ? null : new Bounds(this.clip);
    }

    public final Bounds getClip() {
        return this.clip;
    }

    public static float getDefaultDpi() {
        // The measurer is closed even if reading the DPI throws.
        TextMeasurer2 graphics = TextMeasurer2.create();

        try {
            return graphics.getVerticalDpi();
        } finally {
            graphics.close();
        }
    }

    /**
     * Widths are scaled after measuring. Italic multiplies by 1.3 and bold by 1.05, and both apply
     * together, e.g. 100 becomes 130, then 136.5.
     */
    public static SizeF measureString(FontSpec font, String text) {
        app.graphics.geometry.FontSpec pixelFont = MetricsUtil.createMetricsWithSize(font, 2);

        SizeF result;
        try {
            TextMeasurer2 graphics = TextMeasurer2.createHighQuality(2, 2, 2);

            try {
                StringFormat format = new StringFormat(StringFormat.createGenericDefault());
                format.setFlags(format.getFlags() | 2048);
                FloatDimension tsize = graphics.measure(text, pixelFont, FloatDimension.EMPTY.copy(), format);
                SizeF size = new SizeF(tsize.getWidth(), tsize.getHeight());
                if (font.isItalic()) {
                    size.setWidth(size.getWidth() * 1.3F);
                }

                if (font.isBold()) {
                    size.setWidth(size.getWidth() * 1.05F);
                }

                result = size;
            } finally {
                graphics.close();
            }
        } finally {
            // The font is disposed even when measuring throws.
            pixelFont.dispose();
        }

        return result;
    }

    public final void fillPath(ScaledOperation brush, Path path) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }

        if (brush == null) {
            throw new ArgumentNullException("brush");
        }

        SourceImageEffect task = new SourceImageEffect();
        task.setSource(path);
        task.setBrush(brush);
        this.submit(task);
    }

    public final void intersectClip(Bounds clip, int combineMode) {
        // With no current clip this does nothing, so a clip must first be set with setClip.
        if (this.clip != null) {
            this.clip.intersect(clip, 0);
        }

    }

    public static float getDefaultDpiScale() {
        TextMeasurer2 graphics = TextMeasurer2.create();

        try {
            // Returns the horizontal DPI of a temporary measurer, which is closed afterwards.
            return graphics.getHorizontalDpi();
        } finally {
            graphics.close();
        }
    }

    public final void drawShape(Color2 shape) {
        BufferedRasterEffect task = new DirectCommand();
        task.mergeInto(shape);
        this.submit(task);
    }

    public final boolean isActive() {
        // Read without the lock, so the value may change right after it is returned.
        return this.active;
    }

    public final BaseImage getSourceImage() {
        return this.sourceImage;
    }

    public final int getSmoothing() {
        return this.smoothing;
    }
}
