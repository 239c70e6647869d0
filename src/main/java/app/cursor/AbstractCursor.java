/*
 * Base for cursors bound to one ResultCursor, which subclasses step through by implementing
 * advance.
 */
package app.cursor;

import lib.common.geometry.Disposable2;

public abstract class AbstractCursor<T> extends Disposable2 {
	
	protected final ResultCursor<T> source;

	protected AbstractCursor(ResultCursor<T> source) {
		this.source = source;
	}
	
	public abstract boolean advance();
	
}
