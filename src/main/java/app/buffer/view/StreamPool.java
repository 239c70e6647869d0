package app.buffer.view;

import lib.common.geometry.OffsetStream;
import engine.api.Cache;
import app.exceptions.ArgumentNullException;
import app.io.streams.AsyncStream;
import java.util.HashMap;

/**
 * A shared pool of RefCountedStream wrappers
 */
public class StreamPool implements Cache {

	/**
	 * the cached instance
	 */
	private static final Cache instance = new StreamPool();
	/**
	 * the synchronized streams
	 */
	private HashMap<RefCountedStream.StreamKey, RefCountedStream> streams = new HashMap<RefCountedStream.StreamKey, RefCountedStream>();
	/**
	 * lock object
	 */
	private final Object lock = new Object();
	
	/**
	 * the streams count
	 */
	private int count = 0;

	/**
	 * create a new instance of a stream pool
	 */
	protected StreamPool() {
		
	}

	/**
	 * free a synchronized stream
	 * 把字节流(stream)对应的包装从池中释放掉，然后关闭流.
	 * 
	 * @param stream
	 *            the stream to free , if null arg or stream has
	 *            <seealso cref="OffsetStream.isDisposed()"/> the process is aborted 
	 */
	public static void release(OffsetStream stream) {
		if (stream == null) return;
		
		if (stream.isDisposed())
			// already freed
			return;

		// Locks on the stream's value, not on the pool lock. The pool release below takes the pool
		// lock inside, so the order is always value lock, then pool lock.
		synchronized (stream .getValue()) {
			if (!stream.isOwned()) {
				// should be tracked
				RefCountedStream[] holder = {null};// creating wrapper and searching a value
				// A one-element array serves as an out parameter: findWrapper puts any wrapper it
				// finds into holder[0].
				boolean found = RefCountedStream.findWrapper(stream, holder);
				RefCountedStream wrapper = holder[0];
				// option 1, a wrapper is found, try to free it
				if (found)
					getInstance().release(wrapper);
				// option 2, nothing is found, nothing to free, dispose incoming value
			}
			
			// Runs whether or not a wrapper was found. Owned streams skip the pool lookup entirely
			// but are still disposed here.
			stream.dispose();
		}
	}

	/**
	 * Frees an offset stream and its pooled wrapper; the same as release.
	 */
	public static void discardStream(OffsetStream stream) {
		release(stream);
	}

	/**
	 * Frees an offset stream and its pooled wrapper; the same as release.
	 */
	public static void finish(OffsetStream stream) {
		release(stream);
	}

	/**
	 * Frees an offset stream and its pooled wrapper; the same as release.
	 */
	public static void releaseOffset(OffsetStream stream) {
		release(stream);
	}

	/**
	 * 返回缓存实例
	 *
	 * @return Cache
	 */
	public static Cache getInstance() {
		return StreamPool.instance;
	}

	/**
	 * 获取或创建字节流对应的RefCountedStream.
	 *
	 * @param stream                   AsyncStream
	 * @param disposeDuplicate         dispose the given stream if the pooled wrapper holds another source
	 * @param disposeSourceWhenDefined boolean
	 * @return RefCountedStream
	 */
	@Override
	public RefCountedStream open(AsyncStream stream, boolean disposeDuplicate,
								 boolean disposeSourceWhenDefined) {
		if (stream == null)
			throw new ArgumentNullException("stream");

		synchronized (this.lock) {
			// Lookup depends on StreamKey equality, so different stream objects with equal keys
			// share one wrapper.
			RefCountedStream.StreamKey key = new RefCountedStream.StreamKey(stream);

			RefCountedStream wrapper = this.streams.get(key);

			if (wrapper == null) {
				wrapper = new RefCountedStream(stream, disposeSourceWhenDefined);

				// place to the table
				this.streams.put(key, wrapper);
			} else {
				// Each open on an existing wrapper adds one reference, so each open needs a
				// matching release before the entry leaves the table.
				wrapper.incrementRefCount();
			}

			// The pooled wrapper already holds a different source, so the caller's stream is a
			// duplicate. It is disposed only when asked.
			if (!stream.equals(wrapper.getSource())) {
				if (disposeDuplicate)
					stream.dispose();
			}

			return wrapper;
		}
	}

	/**
	 * 获取字节流对应的RefCountedStream.
	 *
	 * @param stream see AsyncStream
	 * @return RefCountedStream
	 */
	@Override
	public RefCountedStream find(AsyncStream stream) {
		// Goes through open, so a miss creates and stores a wrapper, and a hit adds a reference.
		return open(stream, false, false);
	}

	/**
	 * 释放syncStream的一个引用，引用计数归零时从池中移除.
	 *
	 * @param syncStream the wrapper to release
	 */
	@Override
	public void release(RefCountedStream syncStream) {
		if (syncStream == null)
			throw new ArgumentNullException("syncStream");

		synchronized (this.lock) {
			AsyncStream stream = syncStream.getSource(); 

			// A wrapper without a source has no key, so nothing in the table can match it.
			if (stream == null)
				return;// nothing to release

			RefCountedStream.StreamKey key = new RefCountedStream.StreamKey(stream);

			RefCountedStream refCountedStream = this.streams.get(key);

			if (refCountedStream != null) {
				// sync stream exists
				int ref = refCountedStream.decrementRefCount();

				// The entry is removed once the count reaches zero or below. The wrapper and its
				// source are not disposed here.
				if (ref <= 0) {
					// no references left
					this.streams.remove(key);
				}
			}

		}
	}

}
