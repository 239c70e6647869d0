package lib.collections;

import java.util.Iterator;

/**
 * Cursor over an Enumerable: hasNext moves to the next item, next reads the current one.
 */
public interface Enumerator<T> extends Iterator
{
}
