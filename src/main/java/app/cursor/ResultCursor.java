/*
 * Iterates an array range as Chunk items and hands the actual stepping to a delegate cursor chosen
 * by the array's kind. The delegate reads the public range, rectangle and copy flags from this
 * object and publishes each item through setCurrent. As a result, hasNext moves forward and next
 * only returns the item last stored. Callers must call hasNext before each next, and because the
 * cursor is its own iterator it supports a single pass.
 */
package app.cursor;

import app.buffer.store.Chunk;
import app.exceptions.NotSupportedException;
import app.mapping.Cursor2;
import app.mapping.Traversable;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import array.base.AbstractArray;
import array.view.ArrayAccess;
import lib.common.geometry.IntRectangle;
import java.util.Iterator;

public class ResultCursor<T> implements Cursor2, Traversable<Chunk<T>> {
	
	public final IntRectangle buffer = new IntRectangle();
	private AbstractCursor<T> delegate;

	public final int offset;
	public final int count;

	public final boolean copyOnWrite;
	public final boolean copyOnRead;
	public final boolean fullRange;
	
	private Chunk<T> current;
	
	public ResultCursor(Class<T> type, ArrayAccess<T> array, IntRectangle 
			buffer, int offset, int count, boolean copyOnRead, boolean copyOnWrite) {
		buffer.copyTo(this.buffer);
		this.offset = offset;
		this.count = count;
		
		this.copyOnRead = copyOnRead;
		this.copyOnWrite = copyOnWrite;
		
		// Resolve the delegate type.
		if (TypeUtil.isInstance(array, AbstractArray.class)) {
			AbstractArray array2 = (AbstractArray) array;
			// Full range means the slice starts at 0 and covers every element, for example offset
			// 0 with count equal to size. Only then is ChunkedCursor used.
			this.fullRange = ((offset == 0) && (count == 
					array2.size()));
			this.delegate = this.fullRange ?
					new ChunkedCursor<T>(type, array2, this) :
					new TypedValueResolver<T>(type, array2, this);
		}
		else if (array.isFlat()) {
			// fullRange is assigned after this delegate is built; the delegate reads it in
			// advance, not in its constructor.
			this.delegate = new SingleValueCursor<T>(type, 
					array.getArray(), this);

			// Establish whether we have full 
			// range coverage.
			this.fullRange =
					((offset == 0) && 
					(count == array.length()));
		}
		else {
			throw new NotSupportedException(SystemStrings.formatString(
					"The \"{0}\" type is not supported here.", 
					ObjectChecks.classOf(array)));
		}
	}

	public final void setCurrent(Chunk<T> value) {
		this.current = value;
	}
	
	@Override
	public final void dispose() {
		this.delegate.dispose();
	}

	@Override
	public final boolean hasNext() {
		// Each call advances, so calling it twice skips an item.
		return this.delegate.advance();
	}

	@Override
	public final Cursor2<Chunk<T>> iterator_2() {
		return this;
	}

	@Override
	public Cursor2<Chunk<T>> iterator() {
		return iterator_2();
	}

	@Override
	public Object next() {
		return getCurrent();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	public final Chunk<T> getCurrent() {
		return current;
	}
}
