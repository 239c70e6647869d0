package app.cursor;

import app.arrays.dynamic.DynamicArray;
import app.array.view.ArrayView;
import app.buffer.store.Chunk;
import app.dex.util.access.TypeUtil;
import array.base.AbstractArray;
import lib.common.geometry.IntRectangle;

/**
 * Yields one chunk per slice. Each chunk gets the band of whole rows it covers within the source
 * rectangle.
 */
public class ChunkedCursor<T> extends BufferedCursor<T> {

	private Object buffer;
	private int consumed;
	private Class<T> type;	
	
	public ChunkedCursor(Class<T> type, AbstractArray array, ResultCursor<T> source) {
		super(array, source);
		this.type = type;
	}

	@Override
	protected final Chunk<T> createItem(ArrayView item) {		
		IntRectangle origBuffer = this.source.
				buffer.copy();
		IntRectangle subBuffer = new IntRectangle();
		
		// Move to the next row portion.
		if (origBuffer.isEmpty())
			IntRectangle.empty().copyTo(subBuffer);				
		else {
			// We only support letting the user "read"
			// a complete set of rows at a time.
			int rows = (item.length / origBuffer.getWidth());
			subBuffer = new IntRectangle(origBuffer.getMinX(), 
					origBuffer.getMinY() + this.consumed, 
					origBuffer.getWidth(), rows);

			this.consumed += rows;
		}

		// Shared slices are never copied. Only unshared ones get a private buffer under
		// copy-on-write.
		if (this.source.copyOnWrite && 
				!item.isShared()) {
			this.buffer = TypeUtil.newArray(this.type, 
					item.length);

			DynamicArray.copyRaw(item.getArray(), 
					item.offset, this.buffer, 0, 
					item.length);
			
			// Use our own copy.
			return new Chunk<T>(this.buffer, subBuffer);
		}
		else {
			this.buffer = null;
			
			// We can just reference the
			// current chunk of data.
			return new Chunk<T>(item.getArray(),
					item.offset, item.length, subBuffer);
		}
	}

	@Override
	protected final void releaseItem(ArrayView item) {
		// A null buffer means the chunk referenced the source directly, so there is nothing to
		// write back.
		if (this.buffer == null)
			return;

		// Read-only cursors discard the copy, while others copy edits back into the source slice.
		if (!this.source.copyOnRead) {
			DynamicArray.copyRaw(this.buffer, 0, 
					item.getArray(), item.offset, 
					item.length);
		}

		// Release the object reference.
		this.buffer = null;
	}

}
