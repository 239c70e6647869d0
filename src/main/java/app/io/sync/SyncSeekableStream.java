/*
 * Gives each wrapper its own position over a shared delegate stream and guards delegate calls with
 * a lock object. The constructor unwraps an existing wrapper and takes the lock from a
 * ValueSupplier in the chain. Failing that, it looks the stream up in the StreamPool and marks
 * itself as owner, so releaseHandle gives the pooled stream back.
 */
package app.io.sync;

import app.arrays.dynamic.Disposable2;
import app.buffer.view.RefCountedStream;
import app.buffer.view.StreamPool;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentOutOfRangeException;
import app.io.streams.AsyncStream;
import engine.api.ValueSupplier;

public class SyncSeekableStream extends AsyncStream implements ValueSupplier, Disposable2 {
	private final Object lock;
	private final AsyncStream delegate;
	private long position;
	private boolean ownsSource;

	public SyncSeekableStream(AsyncStream source) {
		Object obj = new Object();
		AsyncStream actual = source;
		// Unwrap an existing synchronized wrapper and share the lock of the underlying stream
		SyncSeekableStream sss = TypeUtil.findInChain(source, SyncSeekableStream.class);
		if (sss != null) {
			actual = sss.delegate;
		}
		ValueSupplier supplier = TypeUtil.findInChain(actual, ValueSupplier.class);
		if (supplier != null) {
			obj = supplier.getValue();
		} else {
			// The pool result replaces the delegate even when it is null, and the lock then stays
			// a fresh object.
			RefCountedStream rcs = StreamPool.getInstance().find(actual);
			actual = rcs;
			if (rcs != null) {
				obj = rcs.getLockObject();
			}
			ownsSource = true;
		}
		lock = obj;
		delegate = actual;
	}

	@Override
	public void releaseHandle(boolean disposing) {
		if (disposing && ownsSource) {
			RefCountedStream rcs = TypeUtil.findInChain(delegate, RefCountedStream.class);
			if (rcs != null) {
				StreamPool.getInstance().release(rcs);
			}
		}
		super.releaseHandle(disposing);
	}

	@Override
	public boolean canRead() {
		synchronized (lock) {
			return delegate.canRead();
		}
	}

	@Override
	public boolean canSeek() {
		synchronized (lock) {
			return delegate.canSeek();
		}
	}

	@Override
	public void flush() {
		synchronized (lock) {
			delegate.flush();
		}
	}

	@Override
	public Object getValue() {
		return lock;
	}

	@Override
	public boolean canWrite() {
		synchronized (lock) {
			return delegate.canWrite();
		}
	}

	@Override
	public long getLength() {
		synchronized (lock) {
			return delegate.getLength();
		}
	}

	@Override
	public long getPosition() {
		// This cursor is read and written without the lock, and seeking never touches the
		// delegate.
		return position;
	}

	@Override
	public void setPosition(long value) {
		position = value;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) {
		int read;
		synchronized (lock) {
			// The delegate's position is saved and restored under the lock, so wrappers sharing it
			// do not move each other; only this wrapper advances, by the count read.
			long pos = delegate.getPosition();
			delegate.setPosition(position);
			read = delegate.read(buffer, offset, count);
			delegate.setPosition(pos);
		}
		position += read;
		return read;
	}

	@Override
	public long seek(long offset, int origin) {
		switch (origin) {
			case 0: {
				position = offset;
				break;
			}
			case 1: {
				position += offset;
				break;
			}
			case 2: {
				// For example, a length of 100 with an offset of -10 gives 90.
				position = getLength() + offset;
				break;
			}
			default: {
				throw new ArgumentOutOfRangeException("origin");
			}
		}
		return position;
	}

	@Override
	public void setLength(long v) {
		synchronized (lock) {
			delegate.setLength(v);
		}
	}

	@Override
	public void write(byte[] buffer, int offset, int count) {
		synchronized (lock) {
			long pos = delegate.getPosition();
			delegate.setPosition(position);
			delegate.write(buffer, offset, count);
			delegate.setPosition(pos);
		}
		// The position advances by the requested count.
		position += count;
	}
}
