/*
 * Holds an ordered list of frames behind a BaseImageAdjuster, either decoded from a stream by
 * WebpImageProducer or made as one blank frame, and writes them back out through ImageEncoder. The
 * first frame becomes the drawing frame, which supplies width, height, frame count and
 * direct-drawability, so initialize must run after at least one frame has been added. Writing uses
 * a single-image encoding for one frame or fewer, and otherwise uses an extended-format encoding
 * that copies each frame's pixels, offsets and disposal into an encoder frame array. The static
 * write does the same for any raster image cut to a clip rectangle, taking its header fields from
 * a FrameHeader.
 */
package app.image.frame2;

import app.buffer.view.CallerGuard;
import app.buffer.view.RenderHelper;
import app.codec.bitstream.FrameEncoderAdapter;
import app.codec.bitstream.ImageEncoder;
import app.codec.bitstream.WebpHeader;
import app.codec.bitstream.WebpImageProducer;
import codec.model.FrameHeader;
import app.dex.util.access.TypeUtil;
import app.exceptions.NullReferenceException;
import app.io.streams.AsyncStream;
import app.mapping.GenericList;
import app.pixelbuffer.io.SizedLayerSource;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseImageAdjuster;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PaintAttributes;

public final class AnimatedImage extends BaseImageAdjuster {

    /**
     * Creates a one-frame image of the given size, and a null header is replaced by a default one.
     */
    public AnimatedImage(int width, int height, FrameHeader header) {
        this(width, height, header, null);
    }

    /**
     * Chains with null attributes, adds one blank ImageFrame and then calls initialize, which
     * needs that frame to be in place first.
     */
    private AnimatedImage(int width, int height, FrameHeader header, PaintAttributes renderProperties) {
        this(header, null);
        addFrame(new ImageFrame(width, height));
        initialize();
    }

    private AnimatedImage(FrameHeader header, PaintAttributes paint) {
        // A null header becomes a fresh FrameHeader, so later reads of header never see null.
        this.header = header != null ? header : new FrameHeader();

        if (paint != null) applyAttributes(paint);
    }

    /**
     * The image takes the value the load options carry.
     */
    private void applyAttributes(PaintAttributes paint) {
        setRawValue(paint.getValue());
    }

    /**
     * The producer reads the stream with this image as both target and callback, and each decoded
     * transform becomes an ImageFrame that gets the whole array plus its own index.
     */
    private AnimatedImage(AsyncStream stream, PaintAttributes renderProperties) {
        this(new FrameHeader(), renderProperties);

        WebpImageProducer producer = new WebpImageProducer(stream, this);
        producer.setCallback(this);
        app.image.frame.ImageFrame[] images = producer.getTransforms();

        for (int i = 0; i < images.length; i++)
            addFrame(new ImageFrame(images, i));

        FrameHeader header = this.header;
        WebpHeader webpHeader = producer.getHeader();

        // Masking widens the int as unsigned, so -1 is stored as 4294967295 instead of a negative
        // long.
        header.setLength(webpHeader.getBackgroundColor() & 0xffffffffL);
        // Only the low 16 bits are kept, so a width of 70000 is stored as 4464.
        header.setWidth(webpHeader.getCanvasWidth() & 0xffff);
        header.setFlags(webpHeader.getFlags());
        header.setLoopCount(webpHeader.getLoopCount());

        // Memory tracking is skipped when CallerGuard.isCallerAllowed() returned true at construction.
        // The one-element array lets trackMemory update memoryUsage.
        if (!fastPath) {
            long[] ref = {memoryUsage};
            BaseImage.trackMemory(ref, stream);
            memoryUsage = ref[0];
        }

        // Runs after every frame is added, so the drawing frame is the first decoded one.
        initialize();
    }

    /**
     * Frames in insertion order, and addFrame keeps only those that are BaseImage instances.
     */
    private final GenericList<FrameInfo> frames = new GenericList<>();
    private FrameHeader header;
    /**
     * Evaluated once for each instance, when the object is built.
     */
    private final boolean fastPath = CallerGuard.isCallerAllowed();
    /**
     * Rejects disposed images, drops frames that are not BaseImage without any error, and sets
     * this image as the container of each frame it keeps.
     */
    private void addFrame(FrameInfo frame) {
        ensureNotDisposed();
        BaseImage baseImage = TypeUtil.cast(frame, BaseImage.class);
        if (baseImage != null) {
            frames.addItem(frame);
            baseImage.setContainer(this);
        }
    }

    private FrameInfo[] getFrames() {
        return frames.toArray(new FrameInfo[0]);
    }

    /**
     * renderProperties must be non-null, and the output canvas is the clip's width and height.
     */
    public static void write(BaseRasterImage image, AsyncStream stream, IntRectangle clip, FrameHeader renderProperties) {
        WebpHeader hdr = new WebpHeader();
        hdr.setVersion(renderProperties.getVersion());
        hdr.setCanvasWidth(clip.getWidth());
        hdr.setCanvasHeight(clip.getHeight());
        hdr.setSize(renderProperties.getSize());
        // The long length is narrowed to int, so values outside the int range are truncated.
        hdr.setLength((int) renderProperties.getLength());
        hdr.setDensity((short)renderProperties.getDensity());
        AnimatedImage crop = TypeUtil.cast(image, AnimatedImage.class);
        FrameInfo[] fs = crop != null ? crop.getFrames() : null;
        IntRectangle canvas = new IntRectangle(0, 0,clip.getWidth(), clip.getHeight());
        ImageEncoder encoder;

        // fs is non-null whenever crop is non-null, so the length check is only reached for an
        // AnimatedImage, and only more than one frame takes this path.
        if (crop != null && fs.length > 1) {
            hdr.setLosslessFlag(true);
            // extended-format fourcc "VP8X"
            hdr.setFourcc(1448097880);
            // i advances only for copied frames, so frames that are not BaseImageAdjuster leave
            // null slots at the end of the array.
            app.image.frame.ImageFrame[] frames = new app.image.frame.ImageFrame[fs.length];
            int i = 0;
            for (FrameInfo q : fs) {
                BaseImageAdjuster img = TypeUtil.cast(q, BaseImageAdjuster.class);
                if (img != null){
                    frames[i] = new app.image.frame.ImageFrame();
                    frames[i].allocate(img.getWidth(), img.getHeight(), 0);
                    // Pixels are read inside the clip and then rendered onto a canvas at the
                    // origin with the clip's size.
                    int[] pixels = img.readIntPixels(clip);
                    RenderHelper.render(img, pixels, canvas);
                    frames[i].setPixels(pixels);
                    frames[i].setOffsetX(q.getOffsetX());
                    frames[i].setOffsetY(q.getOffsetY());
                    // The frame's disposal value is carried in the orientation field.
                    frames[i].setOrientation(q.getDisposal());
                    i++;
                }
            }

            encoder = new ImageEncoder(stream, frames, hdr);
        } else {
            // Used for images that are not animated and for animated images with one frame or
            // none.
            int[] pixels = image.readIntPixels(clip);
            RenderHelper.render(image, pixels, canvas);
            encoder = new ImageEncoder(stream, pixels, hdr);
        }

        encoder.encode();
    }

    public static AnimatedImage decode(AsyncStream stream, PaintAttributes renderProperties) {
        return new AnimatedImage(stream, renderProperties);
    }
    private ImageFrame drawingFrame;
    private long memoryUsage;
    /**
     * Throws when the first item is null; otherwise the first frame becomes the drawing frame, and
     * a FrameEncoderAdapter around it becomes this image's source.
     */
    private void initialize() {
        if (frames.getItem(0) == null)
            throw new NullReferenceException("The image don't contain frames");

        drawingFrame = (ImageFrame) frames.getItem(0);
        setProvidedSource(new FrameEncoderAdapter(drawingFrame));
    }

    @Override
    public final boolean isDirectDrawable() {
        // Returns false until initialize has set the drawing frame.
        return drawingFrame != null && drawingFrame.isDirectDrawable();
    }

    @Override
    protected final void applyRegion(int imageWidth, int imageHeight) {
        setSize(imageWidth, imageHeight);
    }

    private void setSize(int width, int height) {
        // The size lives in the drawing frame, which getWidth and getHeight read.
        if (drawingFrame != null) {
            drawingFrame.applyRegion(width, height);
        }
    }

    @Override
    protected final boolean supportsLayer(int type) {
        // Type 5 is supported only when a pixel source exists and is not a SizedLayerSource, and
        // every other type is left to the superclass.
        boolean result;

        switch (type){
            case 5:
                result = getPixelSource() != null && !TypeUtil.isInstance(getPixelSource(), SizedLayerSource.class);
                break;

            default: result = super.supportsLayer(type);
        }
        return result;
    }

    @Override
    public final long getDataSize() {
        // A fixed value, whatever the number or size of the frames.
        return 2048;
    }

    @Override
    public final void resizeInternal(int newWidth, int newHeight, int fillColor) {
        ensureNotDisposed();
        for (FrameInfo q : getFrames()) {
            if (TypeUtil.isInstance(q, ImageFrame.class))
                TypeUtil.cast(q, ImageFrame.class).resizeInternal(newWidth, newHeight, fillColor);
        }
    }

    @Override
    public final int getFrameCount() {
        // Delegates to the drawing frame and returns 0 before initialize.
        return drawingFrame != null ? drawingFrame.getFrameCount() : 0;
    }

    @Override
    protected final void writeContent(AsyncStream stream) {
        // Unlike the static write, this uses the full canvas and this image's own header, and the
        // single-frame header sets only version and size.
        FrameHeader hdr = header;
        FrameInfo[] fs =  getFrames();
        ImageEncoder encoder;
        if (fs.length <= 1){
            int[] pixels = readIntPixels(getCanvas());
            WebpHeader imageHeader = new WebpHeader();
            imageHeader.setVersion(hdr.getVersion());
            imageHeader.setCanvasWidth(getWidth());
            imageHeader.setCanvasHeight(getHeight());

            encoder = new ImageEncoder(stream, pixels, imageHeader);
        }
        else{
            app.image.frame.ImageFrame[] frames = new app.image.frame.ImageFrame[fs.length];
            int i = 0;
            for (FrameInfo q : fs) {
                BaseImageAdjuster img = TypeUtil.cast(q, BaseImageAdjuster.class);
                if (img != null){
                    frames[i] = new app.image.frame.ImageFrame();
                    frames[i].allocate(img.getWidth(), img.getHeight(), 0);
                    // Each frame is read over its own canvas with no render step, unlike the
                    // static write.
                    int[] px = img.readIntPixels(img.getCanvas());
                    frames[i].setPixels(px);
                    frames[i].setOffsetX(q.getOffsetX());
                    frames[i].setOffsetY(q.getOffsetY());
                    frames[i].setOrientation(q.getDisposal());
                    i++;
                }
            }


            WebpHeader imageHeader = new WebpHeader();
            imageHeader.setVersion(hdr.getVersion());
            imageHeader.setLosslessFlag(true);
            imageHeader.setCanvasWidth(getWidth());
            imageHeader.setCanvasHeight(getHeight());
            // Narrowed from long to int, so values outside the int range are truncated.
            imageHeader.setLength((int) hdr.getLength());
            imageHeader.setDensity((short)hdr.getDensity());
            // extended-format fourcc "VP8X"
            imageHeader.setFourcc(1448097880);

            encoder = new ImageEncoder(stream, frames, imageHeader);
        }

        encoder.encode();
    }

    @Override
    public final int getHeight() {
        return drawingFrame != null ? drawingFrame.getHeight() : 0;
    }

    @Override
    public final int getWidth() {
        return drawingFrame != null ? drawingFrame.getWidth() : 0;
    }

    @Override
    protected final void onBeginFrame() {
        // The drawing frame takes this image's current pixel source, and then this image draws
        // through that frame; drawingFrame must be non-null here.
        drawingFrame.setProvidedSource(getPixelSource());
        setProvidedSource(drawingFrame);
    }

}
