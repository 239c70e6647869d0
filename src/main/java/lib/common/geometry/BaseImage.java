/*
 * Abstract base for images that are loaded from streams, created from options or saved through
 * encoders. Loading asks ColorConverterRegistry for a resolver and creation asks
 * ImageProviderRegistry for a factory. Both run under a lock, report progress stages 2 to 5,
 * attach a memory scope, and dispose or discard the stream when they fail. Saving funnels into
 * saveToSource, which finds an encoder through ProviderRegistry, and tracks concurrent saves with
 * writeLock, pendingOps and nonMutexEvent. Subclasses supply size, frame count and resizeInternal,
 * and may override the export and attach hooks.
 */
package lib.common.geometry;

import app.codec.exception.BaseFormatException;
import app.codec.exception.FormatException;
import app.codec.exception.ParseException2;
import app.codec.exception.StreamException;
import app.codec.exception.StreamLimitException;
import app.codec.exception.WrappedException;
import flags.ItemList;
import app.buffer.view.LongArrayFilter;
import app.buffer.view.LongArrayProcessor;
import app.buffer.view.RefCountedStream;
import app.buffer.view.StreamPool;
import imaging.engine.core.internal.image.processing.progress.HandleHolder;
import imaging.engine.core.internal.image.processing.progress.SourceProvider;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.dex.io.FileUtil;
import lib.common.internal.memory.AllocatorBuilder;
import lib.common.internal.memory.AllocatorHolder;
import lib.common.internal.memory.MemoryScope;
import app.dex.util.access.TypeUtil;
import lib.common.internal.streams.StreamCopier;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import lib.imaging.core.api.internal.system.wrappers.StreamWrapper;
import app.io.streams.AsyncStream;
import app.files.stream.FileStream;
import app.render.progress.ProgressReporter;
import app.pattern.stream.StreamSource;
import app.path.op.ChunkHandler;

import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the per-image state that the static factories fill in after a resolver or factory returns
 * the instance: memory scope, progress reporter, container link and image mode.
 */
public abstract class BaseImage extends AbstractStreamWriter implements SourceProvider, HandleHolder, SizedSurface {
	private boolean isDirty = false;
	/**
	 * An AtomicReference, so setContext and onDispose swap the scope in one step and each old
	 * scope reaches dispose from only one of them; getCurrentContext substitutes MemoryScope.ROOT
	 * while it is null.
	 */
	private AtomicReference<MemoryScope> currentContext = new AtomicReference<MemoryScope>(null);
	private Object tag;
	private Object rawValue;
	/**
	 * When non-null, save() refuses to run, and isAttached walks up through it.
	 */
	private BaseImage container;
	private ShapePath imageMode;
	/**
	 * Set by loadImage, createFromOptions and saveToSource; getHandle returns it and getSource
	 * reads its listener, returning null when it is unset.
	 */
	private ProgressReporter activityLog;
	/**
	 * When true, isAttached returns true without looking at the container chain.
	 */
	private boolean skipParentCheck;
	// Set while saveToSource writes into the stream this image was loaded from.
	private boolean savingToOwnStream;
	private ChunkHandler attachedChunk;
	private boolean deviceOperation;

	protected BaseImage() {
	}

	protected BaseImage(ShapePath imageMode) {
		this.imageMode = imageMode;
	}

	/**
	 * Optional hook called by createFromOptions with the new image's pixel count; while it is null
	 * that step does nothing.
	 */
	static LongArrayProcessor parsing;

	public static BaseImage load(AsyncStream stream, PaintAttributes actualPaint) {
		// Starts reading at offset 0 of the given stream.
		return loadImage(new OffsetStream(stream, 0, false), actualPaint);
	}

	private static BaseImage loadImage(OffsetStream offStream, PaintAttributes actualPaint) {

		// Each catch clears this flag, so the finally block returns offStream to the pool only on
		// failure; on success the stream stays owned by the returned image.
		boolean successful = true;
		try {
			Object ensured = offStream.getValue();
			// Loading holds the lock of the stream's value, the same object getSyncRoot later
			// returns for this image, so loads and other users of that stream do not interleave.
			synchronized (ensured) {
				ProgressReporter logs = null;
				if (actualPaint != null && actualPaint.getSource() != null) {
					// A reporter exists only when the options carry a source; otherwise logs stays
					// null and every reportProgress call is skipped.
					logs = ProgressReporter.create(4);
					logs.setListener(actualPaint.getSource());
				}
				reportProgress(logs, 2);

				Resolver creator = ColorConverterRegistry.convert(offStream.getStream(), actualPaint, false);
				if (creator == null) {
					throw new StreamException(
							"Cannot open an image. The image file format may be not supported at the moment.");
				}

				reportProgress(logs, 3);
				// The scope is built before resolve and handed to resolvers that are
				// AllocatorHolders, so their allocations use the same scope that setContext later
				// attaches to the image.
				MemoryScope currentContext = AllocatorBuilder.fromOptions(actualPaint);
				if (TypeUtil.isInstance(creator, AllocatorHolder.class)) {
					((AllocatorHolder) (creator)).setAllocator(currentContext);
				}
				reportProgress(logs, 4);
				BaseImage outputImage = creator.resolve(offStream, actualPaint);
				// A resolver may give the image a stream of its own; that stream is disposed
				// unless it already is, and offStream replaces it so the image keeps the stream
				// whose lock guards it.
				if (outputImage.getStream() != offStream) {
					OffsetStream currentStream = outputImage.getStream();
					if (currentStream != null && !currentStream.isDisposed())
						currentStream.dispose();

					outputImage.setStream(offStream);
				}
				outputImage.setContext(currentContext);
				outputImage.activityLog = logs;
				reportProgress(logs, 5);
				// Filled options skip memory tracking; otherwise lastPosition goes through a
				// one-element array so trackMemory can update it in place.
				if (actualPaint != null && actualPaint.isFilled()) {
					// do nothing
				} else {
					long[] impact = new long[] { outputImage.lastPosition };
					trackMemory(impact, offStream.getStream());
					outputImage.lastPosition = impact[0];
				}
				// A freshly loaded image starts clean, whatever the resolver set.
				outputImage.isDirty = false;
				return outputImage;
			}

		} catch (StreamLimitException e) {
			successful = false;
			throw e;
		} catch (BaseFormatException e) {
			successful = false;
			throw e;
		} catch (Error e) {
			successful = false;
			throw new StreamException("Image loading failed.", e);
		} catch (RuntimeException e) {
			successful = false;
			e.printStackTrace();
			throw new StreamException("Image loading failed.", e);
		} finally {
			if (successful == false) {
				StreamPool.discardStream(offStream);
			}
		}
	}

	public static BaseImage loadFile(String fileName) {
		return loadImage(TempFile.open(fileName, true), null);
	}

	/**
	 * Clips bounds to the image area at the origin, with the sizes made positive. For example,
	 * bounds (-10, -10, 20, 20) with width -100 and height 50 give (0, 0, 10, 10). A result with
	 * no positive width or height throws.
	 */
	public static IntRectangle intersectRectangle(IntRectangle actualBounds, int width, int height) {
		Size size = new Size(Maths.absInt(width), Maths.absInt(height));
		IntRectangle res = IntRectangle.intersection(actualBounds, new IntRectangle(new Point2(), size));
		if (res.getWidth() <= 0 || res.getHeight() <= 0) {
			throw new ArgumentRangeException("The rectangle has no common processing area. Cannot proceed.");
		}
		return res;
	}

	public static final ItemList<LongArrayFilter> loaderFactory = new RectAdapterBase();

	public static BaseImage loadWithoutOptions(AsyncStream stream) {
		return load(stream, null);
	}

	private static void reportProgress(ProgressReporter logs, int i) {
		if (logs != null) {
			logs.advance(i);
		}
	}

	public static BaseImage createImage(AbstractImageOptions imageOptions, int width, int height) {

		// The options and their paint are checked first, then width and height must each be at
		// least 1.
		if (imageOptions == null) {
			throw new ArgumentNullException("imageOptions");
		}

		if (imageOptions.getPaint() == null) {
			throw new ArgumentNullException("imageOptions", "Please specify source for the image creation.");
		}

		if (width <= 0) {
			throw new ArgumentOutOfRangeException("width", "Expected positive width value.");
		}

		if (height <= 0) {
			throw new ArgumentOutOfRangeException("height", "Expected positive height value.");
		}

		return createFromOptions(imageOptions, width, height);
	}

	private static BaseImage createFromOptions(AbstractImageOptions imageOptions, int width, int height) {
		StreamSource paint = TypeUtil.cast(imageOptions.getPaint(), StreamSource.class);
		// When the paint is not a StreamSource there is no sink, and a new Object is passed to
		// findLock as the fallback lock.
		AsyncStream stream = (paint != null) ? paint.getSink() : null;

		Object ensured = stream;
		synchronized (RefCountedStream.findLock(stream, (ensured != null) ? ensured : new Object())) {
			ProgressReporter logs = null;
			if (imageOptions.getSource() != null) {
				logs = ProgressReporter.create(4);
				logs.setListener(imageOptions.getSource());
			}
			reportProgress(logs, 2);
			// The target stream is created before the try, so the finally block can dispose it
			// whenever the image was not returned.
			OffsetStream target = imageOptions.getPaint().create();
			boolean successful = false;
			try {
				ImageFactory initializer = ImageProviderRegistry.getReader(imageOptions);
				if (initializer == null) {
					throw new StreamException(
							"Cannot create a new image. The image file format may be not supported at the moment.");
				}

				reportProgress(logs, 3);
				BaseImage outImage = initializer.create(target, imageOptions, width, height);
				outImage.activityLog = logs;
				reportProgress(logs, 4);
				outImage.setStream(target);
				outImage.setContext(AllocatorBuilder.fromConfig(imageOptions));
				reportProgress(logs, 5);
				if (imageOptions.isAntialias()) {
					// do nothing
				} else {
					long[] impact = new long[] { outImage.lastPosition };
					// The pixel count is passed to the parsing hook; for example, a 1000 by 2000
					// image gives 2,000,000.
					long size = outImage.getWidth() * outImage.getHeight();
					if (parsing != null)
						parsing.process(impact, size);

					outImage.lastPosition = impact[0];
				}
				// Set only after every step has succeeded, so any exception leaves it false and
				// the target is disposed.
				successful = true;
				return outImage;
			} catch (RuntimeException e) {
				throw new WrappedException("Image creation failed.", e);
			} catch (Error e) {
				throw new WrappedException("Image creation failed.", e);
			} finally {
				if (successful == false) {
					target.dispose();

				}
			}
		}
	}

	public static final ItemList<LongArrayProcessor> creatorFactory = new ShapeAdapter();

	static LongArrayFilter resourceTracker;

	/**
	 * Lets the tracker adjust impact[0] for the given stream; while no tracker is set, the value
	 * is left unchanged.
	 */
	protected static void trackMemory(long[] impact, AsyncStream stream) {
		if (resourceTracker != null) {
			resourceTracker.apply(impact, stream);
		}
	}

	/**
	 * Clips bounds as intersectRectangle does, then requires enough pixels for the clipped area.
	 * Bounds (0, 0, 10, 10) on a 100 by 100 image need at least 100 entries; 99 throws
	 * BaseFormatException.
	 */
	public static IntRectangle checkPixelRectangle(IntRectangle bounds, int[] pixels, int width, int height) {
		if (pixels == null) {
			throw new ArgumentNullException("pixels");
		}
		IntRectangle boundsRect = intersectRectangle(bounds, width, height);
		if (pixels.length < boundsRect.getWidth() * boundsRect.getHeight()) {
			String msg = SystemStrings.formatString(
					"The passed rectangle does not correspond to pixels array size. Expected: {0} pixels, passed: {1} pixels.",
					boundsRect.getWidth() * boundsRect.getHeight(), pixels.length);
			throw new BaseFormatException(msg);
		}
		return boundsRect;
	}

	public static BaseImage loadAtOffset(AsyncStream stream, long offset, PaintAttributes actualPaint) {
		return loadImage(new OffsetStream(stream, offset, false), actualPaint);
	}

	public static BaseImage loadFromStart(AsyncStream stream) {
		return loadAtOffset(stream, 0, null);
	}

	@Override
	public final void save() {
		// An image inside a container must be saved through the container.
		if (container != null) {
			throw new ParseException2(
					"The result of this method is unpredictable since the current image has Container defined. Use the parent Container's Save() method instead.");
		}
		super.save();
	}

	/**
	 * Saves the image into the given stream.
	 */
	public void save(AsyncStream stream) {
		write(stream);
	}

	@Override
	public final ProgressReporter getHandle() {
		return activityLog;
	}

	protected void onImageModeChanging(ShapePath arg0, ShapePath arg1) {
	}

	@Override
	protected void onDispose() {
		// The scope is taken with getAndSet(null), so it is disposed at most once here, and a
		// later getCurrentContext returns ROOT.
		container = null;
		imageMode = null;
		MemoryScope scope = currentContext.getAndSet(null);
		if (scope != null) {
			scope.dispose();
		}
		super.onDispose();
	}

	public void saveToFile(String fileName, AbstractImageOptions imageOptions) {
		saveToPath(fileName, imageOptions, IntRectangle.empty());
	}

	public void resizeTo(int width, int height) {
		// waitForIdle and releaseIdle are paired in try/finally under writeLock, so the idle state
		// is released even if resizeInternal throws.
		synchronized (writeLock) {
			try {
				waitForIdle(true);
				resizeInternal(width, height, 7);
			} finally {
				releaseIdle(true);
			}
		}
	}

	public void saveToStream(OutputStream stream, AbstractImageOptions imageOptions) {
		// A StreamWrapper is unwrapped so the save goes straight to its AsyncStream through
		// saveToSource with empty bounds; any other OutputStream is written through a ShapeWriter.
		if (stream instanceof StreamWrapper) {
			saveToSource(((StreamWrapper) stream).getStream(), imageOptions, IntRectangle.empty());
		} else {
			StreamCopier.write(new ShapeWriter(this, stream, imageOptions));
		}
	}

	protected boolean supportsLayer(int feature) {
		return false;
	}

	// Image that is actually handed to the encoder when exporting.
	protected BaseImage prepareExport(AbstractImageOptions optionsBase) {
		// The base version defers to resolveRoot, which returns this image unless a subclass
		// overrides it.
		return resolveRoot(optionsBase);
	}

	/**
	 * The image the options export, as prepareExport asks for it: this image unless a subclass
	 * hands over another one.
	 */
	protected BaseImage resolveRoot(AbstractImageOptions options) {
		return this;
	}

	/**
	 * Checks, before the image's own content is written, that the image can still be written.
	 */
	protected void beforeSave() {
		ensureNotDisposed();
	}

	public void saveToPath(String fileName, AbstractImageOptions imageOptions, IntRectangle bounds) {
		ensureNotDisposed();
		if (imageOptions == null) {
			throw new ArgumentNullException("options");
		}
		try {
			// The file stream is flushed after a successful save and disposed in every case.
			FileStream fs = FileUtil.openFile(fileName);
			try {
				saveToSource(fs, imageOptions, bounds.copy());
				fs.flush();
			} finally {
				fs.dispose();
			}
		} catch (StreamLimitException e) {
			throw e;
		} catch (Error e) {
			throw new StreamException("Image saving failed.", e);
		} catch (FormatException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new FormatException("Image saving failed.", e);
		}
	}

	public long getDataSize() {
		return 0;
	}

	@Override
	public IntRectangle getCanvas() {
		ensureNotDisposed();
		return new IntRectangle(Point2.zero(), getSize());
	}

	public abstract void resizeInternal(int width, int height, int settings);

	public abstract int getFrameCount();

	public AbstractImageOptions createOptions(Object[] data) {
		return null;
	}

	public void setTag(Object value) {
		tag = value;
	}

	/**
	 * Keeps the chunk that PathOp builds for this image.
	 */
	public void attachChunk(ChunkHandler chunk) {
		attachedChunk = chunk;
	}

	/**
	 * Sets the device-operation flag that PathOp passes with its chunk.
	 */
	public void setFlag(boolean value) {
		deviceOperation = value;
	}

	/**
	 * Takes the value that the load options carry (PaintAttributes.getValue()).
	 */
	public void setRawValue(Object value) {
		rawValue = value;
	}

	/**
	 * Passes the value the load options carry to this image, as setRawValue; containers override
	 * it to pass the value on to the images they hold.
	 */
	public void propagateState(Object state) {
		setRawValue(state);
	}

	/**
	 * Passes the value the load options carry to this image, as propagateState.
	 */
	public void onAttach(Object value) {
		setRawValue(value);
	}

	public BaseImage getActiveImage() {
		return this;
	}

	public final int getOperationCount() {
		// Counts within the image's scope, which is MemoryScope.ROOT when none is set.
		return getCurrentContext().length();
	}

	public void saveToSource(AsyncStream stream, AbstractImageOptions optionsBase, IntRectangle boundsRectangle) {

		ensureNotDisposed();
		if (optionsBase == null) {
			throw new ArgumentNullException("optionsBase");
		}
		// An empty rectangle is accepted as it is; a non-empty one must have positive width and
		// height.
		if (!boundsRectangle.isEmpty() && (boundsRectangle.getWidth() <= 0 || boundsRectangle.getHeight() <= 0)) {
			throw new ArgumentOutOfRangeException("boundsRectangle",
					"Rectangle should have positive width and height");
		}

		{
			boolean enteredSynchronization = false;
			try {

				synchronized (writeLock) {
					// enteredSynchronization records whether this call set savingToOwnStream, so the
					// finally block clears the flag only in that case.
					savingToOwnStream = enteredSynchronization = tryWrite(stream);
					nonMutexEvent.reset();
					// A source on the options gets a fresh reporter. Without one, an existing
					// reporter is reused: its total grows by 4 and its listener is handed to the
					// options through setClip.
					if (optionsBase.getSource() != null) {
						activityLog = ProgressReporter.create(4);
						activityLog.setListener(optionsBase.getSource());
					} else {
						if (activityLog != null) {
							activityLog.setTotal(activityLog.getTotal() + 4);
							optionsBase.setClip(activityLog.getListener());
						}
					}
					// Counter is decremented again in the finally block, even when tryWrite fails.
					synchronized (pendingOps) {
						if (pendingOps.incrementAndGet() > 0) {
							nonMutexEvent.reset();
						}
					}

				}

				reportProgress(activityLog, 2);

				// When no encoder matches, the message comes from describeUnsupported, which
				// subclasses may override.
				Encoder saver = ProviderRegistry.findFactory(this, optionsBase);
				if (saver == null) {
					String msg = describeUnsupported(optionsBase);
					throw new ArgumentRangeException(msg, "optionsBase");
				}
				RefCountedStream refStream = null;
				// The image handed to the encoder can differ from this one, but writeTo below
				// still runs on this image.
				BaseImage exportImage = this.prepareExport(optionsBase);
				try {
					reportProgress(activityLog, 3);
					// The pooled stream is released in the finally block even when encoding fails.
					refStream = StreamPool.getInstance().find(stream);
					Object ensured = refStream.getSyncRoot();
					synchronized (ensured) {
						// Under the pooled stream's own lock, the position is reset to 0 and the
						// export image detaches from the stream before the encoder writes into it.
						refStream.setPosition(0);
						exportImage.detachStream(refStream);
						reportProgress(activityLog, 4);
						saver.encodeWithProgress(exportImage, new StreamWrapper(refStream.getStream()), optionsBase, boundsRectangle);
						reportProgress(activityLog, 5);
						this.writeTo(refStream);
					}
				} finally {
					StreamPool.getInstance().release(refStream);
				}

			} catch (StreamLimitException e) {
				throw e;
			} catch (RuntimeException e) {
				throw new FormatException("Image export failed.", e);
			} finally {

				// savingToOwnStream is cleared only when this call set it, and pendingOps is
				// always decremented, so a failed save still lets waiters on nonMutexEvent
				// proceed.
				synchronized (pendingOps) {
					if (enteredSynchronization) {
						savingToOwnStream = false;
					}
					if (pendingOps.decrementAndGet() <= 0) {
						nonMutexEvent.signal();
					}
				}

			}

		}

	}

	@Override
	public abstract int getHeight();

	@Override
	public abstract int getWidth();

	public Object getTag() {
		return tag;
	}

	/**
	 * The value the image carries, as getTag gives it; the colour converters take it as their
	 * parameters.
	 */
	public Object getOwner() {
		return getTag();
	}

	@Override
	public final ShapeProcessor getSource() {
		ProgressReporter logs = activityLog;
		if (logs == null) {
			return null;
		}
		return logs.getListener();
	}

	public final MemoryScope getCurrentContext() {
		MemoryScope scope = currentContext.get();
		if (scope != null) {
			return scope;
		}
		return MemoryScope.ROOT;
	}

	public boolean isMultiFrame() {
		return false;
	}

	protected String describeUnsupported(AbstractImageOptions optionsBase) {
		return "Cannot save to the specified format as it is not supported at the moment";
	}

	public void setContainer(BaseImage container) {
		this.container = container;
	}

	public Size getSize() {
		ensureNotDisposed();
		return new Size(getWidth(), getHeight());
	}

	/**
	 * The image area at the origin: (0, 0, width, height).
	 */
	public IntRectangle getBounds() {
		return new IntRectangle(new Point2(), getSize());
	}

	protected void onImageModeChanged(ShapePath arg0, ShapePath arg1) {
	}

	@Override
	public boolean isLockedForWrite() {
		// Write locking is decided by the current scope, which is ROOT when none is set.
		return this.getCurrentContext().isLimited();
	}

	public void setDirty(boolean value) {
		isDirty = value;
	}

	public BaseImage getContainer() {
		return container;
	}

	/**
	 * The lock shared by users of this image: the lock of the stream it was loaded from, or the
	 * image's own state lock when it has no stream.
	 */
	public Object getSyncRoot() {
		OffsetStream stream = getStream();
		return (stream != null) ? stream.getValue() : stateLock;
	}

	/**
	 * Reads the image's data into memory. Images whose data is already held have nothing to read;
	 * images loaded lazily override this.
	 */
	public void cacheData() {
	}

	public boolean isAttached() {
		// The result is true only when some image up the container chain has skipParentCheck set.
		// An image with no container and the flag unset returns false, as does any chain that ends
		// at one.
		if (skipParentCheck) {
			return true;
		}
		BaseImage container = this.container;
		if (container == null || !container.isAttached()) {
			return false;
		}
		return true;
	}

	public final void setContext(MemoryScope value) {
		// The previous scope is disposed only when it differs from the new one, so setting the
		// same scope again does not dispose it while it is still in use.
		MemoryScope scope = currentContext.getAndSet(value);
		if (scope != null && !(ObjectChecks.isEqual(scope, value))) {
			scope.dispose();
		}
	}

	public ShapePath getImageMode() {
		return imageMode;
	}

	/**
	 * The palette is the image mode; null when the image has none.
	 */
	public ShapePath getPalette() {
		return getImageMode();
	}

	public void setImageMode(ShapePath value) {
		ShapePath oldMode = imageMode;
		// Compared by reference: the changing and changed hooks run around the assignment only
		// when a different instance is set.
		if (oldMode != value) {
			onImageModeChanging(oldMode, value);
			imageMode = value;
			onImageModeChanged(oldMode, value);
		}
	}

	public Color2 getDefaultSettings() {
		return Color2.ofCode164();
	}

	/**
	 * Whether the background colour, getDefaultSettings, is set (not the empty colour).
	 */
	public boolean hasBackgroundColor() {
		return Color2.notEquals(getDefaultSettings(), Color2.newEmpty());
	}

	/**
	 * Flushes pending changes into the stream when this image's data lives in it; containers
	 * pass the stream on to their children through forwardAttach.
	 */
	public void attach(AsyncStream stream) {
		forwardAttach(stream);
	}

	protected void forwardAttach(AsyncStream stream) {
		// The base version only detaches this image from the stream; containers override it.
		detachStream(stream);
	}

}
