package app.cursor;

import app.array.view.ArrayView;
import app.buffer.store.Chunk;
import app.mapping.Cursor2;
import array.base.AbstractArray;
import thread.sched.ObjectMonitor;

/**
 * Walks the array slice by slice. It keeps the current slice's backing elements locked until the
 * cursor moves on or is released.
 */
public abstract class BufferedCursor<T> extends 
		AbstractCursor<T> {

	private final Cursor2<ArrayView> iterator;
	private boolean hasCurrent;
	private Object held;
	
	protected BufferedCursor(AbstractArray array, 
			ResultCursor<T> source) {
		super(source);
		this.iterator = array.slice(source.offset, 
				source.count, source.copyOnRead)
				.iterator();
	}

	private void releaseCurrent() {
		if (this.held != null) {
			ObjectMonitor.unlock(held);
			this.held = null;
		}
	}

	@Override
	protected final void onDispose() {
		this.iterator.dispose();
		super.onDispose();
	}

	@Override
	public final boolean advance() {
		ArrayView view;
		// The previous item must be finished and its lock dropped before the iterator moves, or
		// the old elements would stay locked.
		if (this.hasCurrent) {
			releaseItem(this.iterator.next());
			releaseCurrent();
		}
		
		// Move to the next item.
		if ((this.hasCurrent = 
				this.iterator.hasNext())) {
			view = this.iterator.next();

			// Lock the underlying array while the item
			// is in use.
			Object elements = view.getElements();
			// The lock is recorded in held so that release() can undo it even when iteration stops
			// early.
			ObjectMonitor.lock(elements);
			this.held = elements;

			this.source.setCurrent(createItem(
					this.iterator.next()));
		}

		return this.hasCurrent;
	}
	
	/**
	 * Implements the necessary logic to translate
	 * the specified view into a {@link Chunk}
	 * object.
	 */
	protected abstract Chunk<T> createItem(
			ArrayView item);
	
	/**
	 * Finishes work on the specified item and
	 * drops what was held for it.
	 */
	protected abstract void releaseItem(ArrayView item);
	
	/**
	 * Drops any lock still held when the cursor is released before it is exhausted.
	 */
	@Override
	protected final void release() {
		releaseCurrent();
		super.release();
	}
}
