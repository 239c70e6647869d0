/*
 * Presents a whole flat array range as one Chunk per pass: the first advance publishes it and the
 * next advance finishes and clears it. When the range is partial and copyOnWrite is set, the chunk
 * wraps a private copy. That copy is written back unless copyOnRead is set.
 */
package app.cursor;

import app.arrays.dynamic.DynamicArray;
import app.buffer.store.Chunk;
import app.dex.util.access.TypeUtil;

public class SingleValueCursor<T> 
		extends AbstractCursor<T> {

	private Object copy;
	private boolean loaded;
	private Class<T> type;
	private final Object source3;

	public SingleValueCursor(Class<T> type, Object array, 
			ResultCursor<T> source) {
		super(source);
		this.type = type;
		this.source3 = array;
	}
	
	@Override
	public boolean advance() {		
		if (this.source.getCurrent() != null) {
			if (this.copy != null) {
				if (!this.source.copyOnRead) {
					DynamicArray.copyRaw(this.copy, 0, 
							this.source3, this.source.offset, 
							this.source.count);
				}
			}
			
			// Reset the state.
			reset();
			// Returning false ends the pass, and because reset cleared the current item, a further
			// advance would start a new one.
			return false;
		}
		else {	
			Chunk<T> chunk;
			if (this.source.fullRange 
					|| !this.source.copyOnWrite) {
				chunk = new Chunk<T>(this.source3, 
						this.source.offset, this.source.count, 
						this.source.buffer);
			}
			else {
				// For example, offset 4 and count 3 copy elements 4 to 6 into a new three-element
				// array.
				this.copy = TypeUtil.newArray(type, 
						this.source.count);
				
				DynamicArray.copyRaw(
						this.source3, 
						this.source.offset, 
						this.copy, 
						0, 
						this.source.count);

				chunk = new Chunk<T>(this.copy, 
						this.source.buffer);
			}

			this.source.setCurrent(chunk);
			return true;
		}
	}
	
	public void reset() {
		this.source.setCurrent(null);
		this.loaded = false;
		this.copy = null;
	}
	
}
