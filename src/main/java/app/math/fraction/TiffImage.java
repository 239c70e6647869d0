package app.math.fraction;

import app.mapping.GenericList;
import app.errors.KeyError;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Color2;
import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.ShapeMapper;
import app.io.streams.AsyncStream;
import app.codec2.BinaryWriter2;
import lib.common.geometry.Disposable2;
import app.exceptions.ArgumentNullException;
import app.image.decode.IfdWriter;
import app.dex.util.access.TypeUtil;
import app.xmp.model.XmpDocument;
import app.chart.items.PdfUtil;

/**
 * Represents a tiff image.
 */
public final class TiffImage extends BaseRasterImage {

    /**
     * Frames owned by this image, each with this image as container. List order is the order
     * frames are written when saving.
     */
    private final GenericList<ImageDecoder> frames = new GenericList<ImageDecoder>();

    private ImageDecoder activeFrame;

    /**
     * This default is kept only when the image is built from an empty array. Otherwise it is
     * replaced by the first frame's byte order.
     */
    private int byteOrder = 0x4949;

    /**
     * Gets the active frame.
     *
     * @returns The active frame.
     */
    public final ImageDecoder getActiveFrame() {
        ensureNotDisposed();
        // No frame is active after construction from an empty array or after dispose. Callers then
        // get a KeyError rather than null.
        if (activeFrame == null) {
            throw new KeyError("There is no active frame selected.");
        }

        return activeFrame;
    }

    /**
     * Sets the active frame.
     *
     * @param value The value.
     */
    private void setActiveFrame(ImageDecoder value) {
        ensureNotDisposed();
        // Null is accepted and clears the active frame. A non-null frame must already have this
        // image as container, so callers set the container first.
        if (value != null && value.getContainer() != this) {
            throw new KeyError("The active frame cannot be set as it belongs to another image.");
        }
        activeFrame = value;
    }

    /**
     * Initializes a new instance of the {@link TiffImage} class.
     *
     * @param frame The initial frame.
     */
    public TiffImage(ImageDecoder frame) {
        ensureNotDisposed();
        // A frame with no container is adopted, and one already owned by this image is accepted
        // again. Any other owner is rejected.
        if (frame.getContainer() != null && frame.getContainer() != this) {
            throw new KeyError("Frame belongs to other image");
        }
        frame.setContainer(this);
        frames.add6(frame);
        byteOrder = frame.getOptions().getByteOrder();
        setActiveFrame(frame);
        setProvidedSource(new FrameDelegate(this));
    }
    
    /**
     * Initializes a new instance of the {@link TiffImage} class.
     *
     * @param frames The frames.
     *
     * @throws ArgumentNullException
     */
    public TiffImage(ImageDecoder[] frames) {
        if (frames == null) {
            throw new ArgumentNullException("frames");
        }

        // An empty array leaves no frames and no active frame. Every member that goes through
        // getActiveFrame then throws KeyError.
        if (frames.length > 0) {
            ensureNotDisposed();

            //validate frames
            for (int i = 0; i < frames.length; i++) {
                if (frames[i] == null) {
                    throw new KeyError("Frame is null or not TiffFrame type");
                }
                if (frames[i].getContainer() != this && frames[i].getContainer() != null) {
                	throw new KeyError("Frame belongs to other image");
                }
            }

            for (ImageDecoder frame : frames) {
                frame.setContainer(this);
            }
            this.frames.addArray(frames);

            // Containers were set above because setActiveFrame rejects frames this image does not
            // own.
            setActiveFrame(frames[0]);
            byteOrder = this.getActiveFrame().getOptions().getByteOrder();
        }
        setProvidedSource(new FrameDelegate(this));
    }

    /**
     * Gets a value indicating whether the active frame can be drawn directly.
     *
     * @returns true if can be drawn;
     */
    @Override
    public final boolean isDirectDrawable() {
        return this.getActiveFrame().isDirectDrawable();
    }

    /**
     * Gets a value indicating whether this image is read only.
     *
     * @returns true if read only; otherwise, false.
     */
    @Override
    public final boolean isReadOnly() {
        // The result is true only if every frame is read only, and also when there are no frames.
        // The loop stops at the first writable frame.
        boolean result = true;

        for (ImageDecoder frame : getFrames()) {
            result = frame.isReadOnly();
            if (!result) {
                break;
            }
        }

        return result;
    }

    /**
     * Gets the data size.
     */
    @Override
    public final long getDataSize() {
        return 32;
    }

    /**
     * Disposes the instances referenced by this instance.
     */
    @Override
    protected final void onDispose() {
        ensureNotDisposed();
        // Disposes each frame and then clears the list and the active frame. Later access through
        // getActiveFrame therefore throws.
        GenericList.Enumerator<ImageDecoder> enumerator = frames.enumerator();
        try {
            while (enumerator.hasNext()) {
                enumerator.next().dispose();
            }
        } finally {
            if (TypeUtil.instanceOf(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }

        this.frames.clear();
        activeFrame = null;
        super.onDispose();
    }

    /**
     * Saves the current TIFF image to the specified stream.
     *
     * @param stream The stream for exporting.
     *
     */
    @Override
	protected final void writeContent(AsyncStream stream) {
        ensureNotDisposed();
        updateMetadata();

        // The offset stream is closed in the finally block, even if writing a frame throws.
        OffsetStream ms = new OffsetStream(stream);

        try {
        	BinaryWriter2 writer = PdfUtil.createEncoder(ms, byteOrder);
            ensureNotDisposed();
            writer.writeLong64(0);
            IfdWriter.writeHeader(writer);
            int count = this.frames.size();
            for (int i = 0; i < count; i++) {
                ImageDecoder frame = this.frames.get(i);
                
                // The third argument is true only for the final frame. For example, with three
                // frames it is true only when i is 2.
                ImageDecoder.decodeFrame(frame, writer, i == count - 1, frame.getOptions(), frame.getSource4(), frame.createMetadata(), frame.getBounds());
            }
        }
        finally {
        	ms.close();
        }
    }

    /**
     * Passes the specified value to this image and to each frame.
     */
    @Override
    public final void setRawValue(Object activation) {
        super.setRawValue(activation);
        GenericList.Enumerator<ImageDecoder> enumerator = frames.enumerator();
        try {
            while (enumerator.hasNext()) {
                enumerator.next().setRawValue(activation);
            }
        } finally {
            if (TypeUtil.instanceOf(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
    }

    /**
     * Gets the number of frames.
     */
    @Override
    public final int getFrameCount() {
        ensureNotDisposed();
        return this.frames.size();
    }

    /**
     * Gets the height.
     */
    @Override
    public final int getHeight() {
        ensureNotDisposed();
        return getActiveFrame().getHeight();

    }

    /**
     * Gets the width.
     */
    @Override
    public final int getWidth() {
        ensureNotDisposed();
        return getActiveFrame().getWidth();
    }

    /**
     * Iterates through frames flushing all pending transactions.
     */
    @Override
    public final void flushPending() {
        // Runs under the stateLock lock. resetEvents sits in finally, so events are reset even if
        // one frame's flush throws.
        synchronized (stateLock) {
            try {
                ensureFlushed();
                for (ImageDecoder frame : getFrames()) {
                    frame.flushPending();
                }
            } finally {
                resetEvents();
            }
        }
    }

    /**
     * Resizes the internal image to match the specified dimensions.
     *
     * @param width  The width.
     * @param height The height.
     * @param mode   The mode.
     */
    @Override
    public final void resizeInternal(int width, int height, int mode) {
        synchronized (stateLock) {
            try {
                ensureFlushed();
                ensureNotDisposed();
                GenericList.Enumerator<ImageDecoder> enumerator = frames.enumerator();
                try {
                    while (enumerator.hasNext()) {
                        // Every frame gets the same width, height and mode, not only the active
                        // one.
                        enumerator.next().resizeInternal(width, height, mode);
                    }
                } finally {
                    if (TypeUtil.instanceOf(enumerator, Disposable2.class)) {
                        enumerator.dispose();
                    }
                }
            } finally {
                resetEvents();
            }
        }
    }

    /**
     * Gets the colour depth (bits per pixel) of the active frame.
     */
    @Override
    public final int getColorDepth() {
        ensureNotDisposed();
        return getActiveFrame().getColorDepth();
    }

    /**
     * Gets the corresponding value of the active frame's options.
     *
     * @returns The value of the active frame's options.
     */
    @Override
    public final boolean isProcessingEnabled() {
        return getActiveFrame().isProcessingEnabled();
    }

    /**
     * Gets the default settings of the active frame.
     *
     * @return The default settings.
     */
    @Override
    public final Color2 getDefaultSettings() {
        return this.getActiveFrame().getDefaultSettings();
    }

    /**
     * Stores the metadata.
     *
     * @param metadata The metadata.
     */
    @Override
    public final void storeMetadata(XmpDocument metadata) {
        // Reads the field directly, so there is no disposed check. With no active frame this
        // throws NullPointerException instead of KeyError.
        activeFrame.storeMetadata(metadata);
    }

    /**
     * Passes the pixels of the specified rectangle to the active frame.
     *
     * @param rectangle The rectangle.
     * @param pixels    The pixels.
     */
    @Override
    protected final void processPixels(IntRectangle rectangle, int[] pixels) {
        ensureNotDisposed();
        getActiveFrame().visit(rectangle, pixels);
    }

    /**
     * Gets the byte order used when saving.
     *
     * @return The byte order.
     */
    public final int getByteOrder() {
        ensureNotDisposed();
        return byteOrder;
    }

    /**
     * Returns a new array of all frames.
     *
     * @return An array containing all frames.
     */
    public final ImageDecoder[] getFrames() {
        ensureNotDisposed();

        // A new array is built on each call. Changing it does not alter this image's frame list,
        // though the frame objects themselves are shared.
        ImageDecoder[] result = new ImageDecoder[this.frames.size()];
        this.frames.toArray3(result, 0);
        return result;
    }

    /**
     * Gets the metadata of the active frame.
     *
     * @returns The active metadata.
     */
    @Override
    public final XmpDocument createMetadata() {
        // Uses the field directly, like storeMetadata, so the KeyError check in getActiveFrame is
        // skipped.
        return activeFrame.createMetadata();
    }

    /**
     * Gets the corresponding value of the currently active frame.
     *
     * @returns The value of the currently active frame.
     */
    @Override
    public final boolean isReadOnly2() {
        return this.getActiveFrame().isReadOnly2();
    }

    /**
     * Forwards drawing operations to the active frame.
     */
    static final class FrameDelegate implements DrawingContext {

    	private final TiffImage image;
    	
    	/**
    	 * Initializes a new instance of the {@link FrameDelegate} class.
    	 *
    	 * @param baseRasterImage The base raster image.
    	 */
    	public FrameDelegate (TiffImage baseRasterImage)
    	{
    		this.image = baseRasterImage;
    	}
    	
    	/**
    	 * Draws the specified shape.
    	 *
    	 * @param bounds The bounds of the shape.
    	 * @param shape  The shape to draw.
    	 */
    	@Override
    	public final void drawShape(IntRectangle bounds, ShapeMapper shape)
    	{
    		this.image.ensureNotDisposed();
    		this.image.getActiveFrame().drawShape(bounds, shape);
    	}
    	/**
    	 * Gets the drawing transform for the active frame.
    	 *
    	 * @returns The transform.
    	 */
    	@Override
    	public final ImageSettings getTransform()
    	{
    		// Reads image.activeFrame directly. Unlike drawShape, it makes no disposed check.
    		return image.activeFrame.getTransform();
    	}
    	/**
    	 * Applies the transform with the specified bounds to the active frame.
    	 *
    	 * @param bounds           The bounds.
    	 * @param transform        The transform.
    	 * @param borderBackground The border background.
    	 */
    	@Override
    	public final void applyTo(IntRectangle bounds, ImageSettings transform, PixelDecoder borderBackground)
    	{
    		image.ensureNotDisposed();
    		image.activeFrame.applyTo(bounds, transform, borderBackground);
    	}
    	/**
    	 * Determines whether the active frame is dirty.
    	 *
    	 * @returns true if dirty; otherwise, false.
    	 */
    	@Override
    	public final boolean isDirty()
    	{
    		return image.activeFrame.isDirty();
    	}
    }
}
