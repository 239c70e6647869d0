/*
 * Holds export and rendering options and manages the lifetime of the paint source. When a paint
 * that is a StreamSource is set, its sink is wrapped in a RefCountedStream. When that paint is
 * replaced or the options are disposed, the wrapped stream goes back to the shared StreamPool.
 * Copying is split in two: copy() asks the subclass for a fresh instance through duplicate() and
 * fills in the shared references, while the copy constructor carries the geometric and flag
 * fields.
 */
package lib.common.geometry;

import app.arrays.dynamic.SystemStrings;
import app.buffer.view.RefCountedStream;
import app.buffer.view.StreamPool;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.ObjectDisposedException;
import app.pattern.stream.StreamSource;
import app.xmp.model.XmpDocument;
import codec.model.Box;
import codec.model.Tracker;
import flags.FlagSet;

public abstract class AbstractImageOptions extends Disposable2 {
  private ShapePath transform;
  private Tracker renderer;
  private Box observer;

  protected XmpDocument host;
  private SourceProvider paint;
  private boolean antialias;
  private boolean visible;
  private ShapeProcessor clip;
  private int depth = 0;
  private DoublePoint settings;

  /**
   * Only acts when the paint is a StreamSource whose sink is a live RefCountedStream with a
   * source; any other paint, including null, is ignored.
   */
  private static void releasePaint(SourceProvider paint) {
    StreamSource source = TypeUtil.<StreamSource>tryCast(paint, StreamSource.class);
    if (source != null) {
      try {
        // Any ObjectDisposedException raised while reading or releasing the sink is swallowed, so
        // releasing an already dead stream does nothing.
        RefCountedStream stream = TypeUtil.<RefCountedStream>tryCast(source.getSink(), RefCountedStream.class);
        if (stream != null && !stream.isDisposed() && stream.getSource() != null) {
          StreamPool.getInstance().release(stream);
        }
      } catch (ObjectDisposedException objectDisposedException) {
        // the stream is already gone, nothing left to release
      }
    }
  }

  public void setPaint(SourceProvider _paint) {
    SourceProvider previous = this.paint;
    // Setting the same paint again returns early; otherwise its sink would be wrapped a second
    // time and the stream still in use would be released.
    if (_paint == previous) {
      return;
    }
    this.paint = _paint;
    StreamSource source = TypeUtil.<StreamSource>tryCast(_paint, StreamSource.class);
    if (source != null) {
      source.setSink(RefCountedStream.ofStream(source.getSink()));
    }
    // The old paint is released only after the new one is stored and wrapped; besides onDispose,
    // this is the only place that frees a paint.
    releasePaint(previous);
  }

  public final void setClip(ShapeProcessor _clip) {
    this.clip = _clip;
  }

  /**
   * Returns the value stored by setClip.
   */
  public final ShapeProcessor getSource() {
    return this.clip;
  }

  public void setObserver(Box _observer) {
    this.observer = _observer;
  }

  /**
   * Sets the rasterization header of the export, as setObserver.
   */
  public void setHeader(Box header) {
    setObserver(header);
  }

  public void setRenderer(Tracker _renderer) {
    this.renderer = _renderer;
  }

  public ShapePath getTransform() {
    return this.transform;
  }

  public final void setDepth(int newDepth) {
    this.depth = newDepth;
  }

  public final int getDepth() {
    return this.depth;
  }

  // compares this class's simple name with the name of the given flag
  public boolean formatLong(long option) {
    String typeName = getClass().getSimpleName();
    String flagName = FlagSet.<LongTypeAdapter>getFlagName(LongTypeAdapter.class, option);
    return SystemStrings.equalsWithComparison(typeName, flagName, (short) 4);
  }

  /**
   * Copies paint, observer, renderer, host and clip into a fresh instance. Transform, settings,
   * antialias, depth and visible are left at their defaults; the copy constructor carries those
   * instead. The paint reference is shared, not rewrapped, and its pooled stream takes one more
   * reference for the copy, which the copy releases when it is disposed or given another paint.
   */
  public AbstractImageOptions copy() {
    // The cast assumes duplicate() returns an AbstractImageOptions; any other object throws
    // ClassCastException here.
    AbstractImageOptions result = (AbstractImageOptions) this.duplicate();
    result.paint = this.paint;
    StreamSource source = TypeUtil.<StreamSource>tryCast(this.paint, StreamSource.class);
    RefCountedStream stream = source == null ? null : TypeUtil.<RefCountedStream>tryCast(source.getSink(), RefCountedStream.class);
    if (stream != null) {
      stream.incrementRefCount();
    }
    result.observer = this.observer;
    result.renderer = this.renderer;
    result.host = this.host;
    result.clip = this.clip;
    return result;
  }

  protected abstract Object duplicate();

  public Tracker getRenderer() {
    return this.renderer;
  }

  public DoublePoint getSettings() {
    return this.settings;
  }

  public SourceProvider getPaint() {
    return this.paint;
  }

  public Box getObserver() {
    return this.observer;
  }

  protected AbstractImageOptions() {}

  public void setTransform(ShapePath transform) {
    this.transform = transform;
  }

  public final void setAntialias(boolean antialias) {
    this.antialias = antialias;
  }

  public final boolean isAntialias() {
    return this.antialias;
  }

  protected AbstractImageOptions(AbstractImageOptions imageOptions) {
    // Unlike copy(), this leaves paint, observer, renderer and host null, so the new options hold
    // no reference to a pooled stream.
    if (imageOptions == null) {
      throw new ArgumentNullException("imageOptions");
    }

    this.visible = imageOptions.visible;
    this.transform = imageOptions.transform;
    // Settings is read through the overridable getter, so a subclass override of getSettings
    // decides what is copied.
    this.settings = imageOptions.getSettings();
    this.antialias = imageOptions.antialias;
    this.depth = imageOptions.depth;
    this.clip = imageOptions.clip;
  }

  @Override
  protected final void onDispose() {
    // The paint is released before the field is cleared, so a later release on this instance sees
    // null and frees nothing twice; the base teardown runs last.
    releasePaint(this.paint);
    this.paint = null;
    super.onDispose();
  }

  public void setSettings(DoublePoint settings) {
    this.settings = settings;
  }
}
