package lib.common.geometry;

import app.codec.exception.FormatException;
import app.codec.exception.ParseException2;
import flags.ItemList;
import app.buffer.view.IntStepper;
import app.buffer.view.LongReader;
import app.buffer.view.RefCountedStream;
import app.buffer.view.StreamPool;
import lib.imaging.core.api.internal.system.wrappers.StreamWrapper;
import lib.common.internal.streams.StreamCopier;
import app.exceptions.ArgumentNullException;
import app.arrays.dynamic.ConsoleLog;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.io.streams.ByteBuffer2;
import app.io.streams.AsyncStream;
import thread.sched.BooleanOption;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Saves data in a stream.
 */
public abstract class AbstractStreamWriter extends Disposable2 {

  static final Object instanceLock = new Object();
  static LongReader longReader;
	static IntStepper intStepper;

  public static final ItemList<LongReader> longReaders = new TextFlagsProvider();
  public static final ItemList<IntStepper> intSteppers = new IntStepperList();


  // #region Fields

  public boolean isLockedForWrite() {
		return false;
	}

   protected final Object stateLock = new Object();

	protected long lastPosition;

  private OffsetStream stream;

  /**
   * Gets a value indicating whether the data is in read only state.
   */
  public abstract boolean isReadOnly();

  // #endregion Fields

  protected AbstractStreamWriter() {
		super();
	}

  /**
   * Saves the data to the underlying stream.
   * @throws ParseException2 The underlying stream is not defined.
   */
  public void save() {
    // A disposed writer, or one with no stream, fails before any data is touched.
    this.ensureNotDisposed();

    if (this.stream == null)
      throw new ParseException2(
        "Cannot perform save operation when underlying stream is not defined.");

    // Saving always replaces the whole stream content rather than appending.
    this.saveToStream(true);
  }

  /**
   * Saves data to underlying stream.
   * @param truncateData Truncates the stream before writing; otherwise the data is appended.
   * @see #save()
   */
  private void saveToStream(boolean truncateData) {
    if (this.isLockedForWrite()) {
			synchronized (stream.getValue()) {
				if (!this.isReadOnly()) {
					var position = this.stream.getStream().getPosition();
					this.flushPending();
					this.stream.getStream().setPosition(position);
				}

				if (truncateData) {
					this.stream.setLength(0L);
					this.stream.rewind();
				} else {
					stream.seek(0L, (2));
				}
				this.write(this.stream.getStream());
			}
		} else {
      synchronized (this.stream.getValue()) {
        var tempStream = new ByteBuffer2();
        try {
          if (!this.isReadOnly()) {
            // flushPending may move the stream, so its position is saved and restored around the
            // call.
            var position = this.stream.getStream().getPosition();
						this.flushPending();
						this.stream.getStream().setPosition(position);
          }

          // Content goes to memory first, so if write throws, the target has not yet been
          // truncated.
          this.write(tempStream);

          if (truncateData) {
            this.stream.setLength(0L);
            this.stream.rewind();
          } else {
            stream.seek(0L, (2));
          }

          // Data is first written to memory and then copied to the stream block by block.
          var bytesToCopy = tempStream.getLength();
          // At most 1 MiB is copied per block, so 2.5 MiB copies as 1, 1, then 0.5 MiB.
          var buffer = new byte[1024 * 1024];
          tempStream.setPosition(0L);
          int maxBlockSize = 1024 * 1024;
          while (bytesToCopy > 0) {
            int blockSize = (int) Maths.min(bytesToCopy, maxBlockSize);
						int actuallyReadCount = tempStream.read(buffer, 0, blockSize);
						// A short read from the memory buffer aborts the copy with a
						// FormatException.
						if (actuallyReadCount != blockSize) {
							throw new FormatException(SystemStrings.format(
								"Failed to read {0} bytes from stream. Only {1} were read", Integer.valueOf(blockSize),
                  Integer.valueOf(actuallyReadCount)));
						}
            stream.write(buffer, 0, actuallyReadCount);
            bytesToCopy -= actuallyReadCount;
          }
        } finally {
          // The memory buffer is released even when writing or copying fails.
          tempStream.dispose();
        }
      }
		}
  }

  @Override
  protected void onDispose() {
    StreamPool.releaseOffset(this.stream);

    super.onDispose();
  }

  /**
   * Writes data to defined stream.
   * @param stream The stream to write data to.
   */
  public void write(AsyncStream stream) {
    this.ensureNotDisposed();

    // Every wrapper obtained here is released in the finally block, even on failure.
    final var wrapper = RefCountedStream.ofStream(stream);

    try {
      synchronized (wrapper.getSyncRoot()) {
        OffsetStream current = this.stream;
        // Pending changes are flushed only when writing into this writer's own writable stream,
        // and the caller's position is restored afterwards.
        if (current != null && wrapper == current.getStream() && !isReadOnly()) {
          var position = wrapper.getPosition();
					this.flushPending();
          wrapper.setPosition(position);
        }

        writeContent(wrapper);

        this.writeTo(wrapper);
      }
    } finally {
      StreamPool.getInstance().release(wrapper);
    }
  }

  /**
   * Flushes pending changes if the given stream wraps the current underlying stream.
   */
  final void detachStream(AsyncStream stream) {
    this.ensureNotDisposed();

    final var wrapper = RefCountedStream.ofStream(stream);

    try {
      synchronized (wrapper.getSyncRoot()) {
        RefCountedStream[] underlyingStream = new RefCountedStream[1];
        underlyingStream[0] = null;
        var hasUnderlyingStream =
          RefCountedStream.findWrapper(this.stream, underlyingStream);

        var baseValue = underlyingStream[0];


        if (hasUnderlyingStream && this.stream != null && wrapper == baseValue
          && !this.isReadOnly()) {
          long position = wrapper.getPosition();
					this.flushPending();

          wrapper.setPosition(position);
        }
      }
    } finally {
      StreamPool.getInstance().release(wrapper);
    }
  }

  /**
   * Sets the stream.
   * @param value The value.
   */
  public void setStream(OffsetStream value) {

    // The stream cannot be cleared by passing null.
    if (value == null) {
      throw new ArgumentNullException("value");
    }

    OffsetStream previous = this.stream;
    // Reassigning the same stream must not release it to the pool.
    if (value == previous) {
      return;
    }

    try {
      StreamPool.releaseOffset(previous);
    } finally {
      // The new stream is assigned in finally, so it is set even if releasing the previous one
      // throws.
      this.stream = value;
    }
  }

	public void copyTo(OutputStream stream) {
	        // A StreamWrapper target gets data written directly to its AsyncStream, skipping the
	        // copier.
	        if (stream instanceof StreamWrapper)
	        {
	            AsyncStream inStream = ((StreamWrapper)stream).getStream();
	            
	            this.write(inStream);
	            return;
	        }
	        StreamCopier.write(new SinkOutputStream(this, stream, this));
	    }

  protected abstract void writeContent(final AsyncStream result);

  /**
   * Gets the underlying stream.
   * @return the underlying stream.
   */
  public OffsetStream getStream() {
    return this.stream;
  }

  /**
   * Claims the exclusive slot without enabling the wait bypass.
   */
  protected final void ensureFlushed() {
    this.waitForIdle(false);
  }

  
  public abstract void flushPending();

	protected final void resetEvents() {
		this.resetState(false);
	}

  final BooleanOption mutexEvent = new BooleanOption(true);
	final BooleanOption nonMutexEvent = new BooleanOption(true);
	final AtomicInteger pendingOps = new AtomicInteger(0);

  final Object writeLock = new Object();
  private final Object mutexLock = new Object();

	/**
	 * Releases the exclusive slot and signals waiters; bypass=true also makes later waits block
	 * again.
	 */
	protected final void resetState(final boolean bypass) {
		if (bypass) {
			this.bypassWait = false;
		}

		synchronized (this.mutexLock) {
			this.mutexActive = false;
			this.mutexEvent.signal();
		}
	}

	/**
	 * Releases the slot taken by waitForIdle, as resetState; the image classes pair it with
	 * waitForIdle in finally.
	 */
	protected final void releaseIdle(final boolean bypass) {
		this.resetState(bypass);
	}

	/**
	 * Claims the exclusive slot before an image operation, as waitForIdle.
	 */
	protected final void beginOperation(final boolean flush) {
		this.waitForIdle(flush);
	}

	/**
	 * Releases the slot claimed by beginOperation, as resetState.
	 */
	protected final void endOperation(final boolean bypass) {
		this.resetState(bypass);
	}

  /**
   * When true, writeTo skips both the position reader and the stepper.
   */
  private boolean skipFlush = false;

  public void setSkipFlush(final boolean value) {
		this.skipFlush = value;
	}


  
  public void writeTo(AsyncStream stream) {
    if (!this.skipFlush) {
      // These hooks are static and shared by all writers; copying them to locals means a null
      // cannot appear between the check and the call.
      LongReader reader = longReader;
      if (reader != null) {
				// The one-element array lets the reader update lastPosition, which carries over to
				// the next call.
				long[] position = new long[1];
				position[0] = this.lastPosition;
				reader.readLongs(position, stream);
				this.lastPosition = position[0];
			}
			IntStepper stepper = intStepper;
			if (stepper != null) {
				stepper.advance();
			}
    }
  }

  boolean bypassWait = false;

	/**
	 * Each wait lasts at most 5000 ms; a timeout is only logged, and the caller proceeds anyway.
	 */
	protected final void waitForIdle(final boolean flush) {

		if (!this.bypassWait) {
			if (!this.nonMutexEvent.waitFor(5000)) {
				ConsoleLog.writeLine("Timeout is reached for NonMutuallyExclusiveOperationIsNotRunningEvent");
			}
		}

		// The first caller claims the slot without waiting on the exclusive event.
		boolean claimed;
		synchronized (this.mutexLock) {
			claimed = !this.mutexActive;
			if (claimed) {
				this.mutexActive = true;
				this.mutexEvent.reset();
			}
		}
		if (!claimed) {
			if (!this.bypassWait) {
				if (!this.mutexEvent.waitFor(5000)) {
					ConsoleLog.writeLine("Timeout is reached for MutuallyExclusiveOperationIsNotRunningEvent");
				}
			}
			synchronized (this.mutexLock) {
				this.mutexActive = true;
				this.mutexEvent.reset();
			}
		}

		// flush=true turns off all later waits until resetState(true) is called.
		if (flush) {
			if (!this.bypassWait) {
				this.bypassWait = true;
			}
		}
	}

  private boolean mutexActive = false;

  /**
   * Checks whether the given stream wraps the current underlying stream.
   */
	final boolean tryWrite(AsyncStream stream) {
		// Only compares streams and writes nothing; the wrapper is still released in finally.
		this.ensureNotDisposed();

		final RefCountedStream wrapper = RefCountedStream.ofStream(stream);

		try {
			synchronized (wrapper.getSyncRoot()) {
				RefCountedStream[] baseValue = new RefCountedStream[1];
				baseValue[0] = null;
				var hasUnderlyingStream =
					RefCountedStream.findWrapper(this.stream, baseValue);
        RefCountedStream baseValue1 = baseValue[0];
				
				return hasUnderlyingStream && wrapper == baseValue1;
			}
		} finally {
			StreamPool.getInstance().release(wrapper);
		}
	}
}
