package app.collections;

import java.util.Iterator;

/** an Iterator interface that can also be reset
 * 
 *
 */
public interface ResettableIterator<T> extends Iterator<T> {
	/** Determine whether this iterator can return more items.
     * @return true if there are more elements to iterate
     */
    boolean hasNext();
    /** Get the next element in the iteration. 
     * 
     * @return the next element
     */
    T next();
    /** Reset the iterator back to the start of the iteration. */
	void reset();
	
}
