package lib.collections;

/**
 * A sized sequence that hands out its own cursor and removes by value.
 */
public interface Enumerable<T> extends Iterable<T>
{
	Enumerator<T> cursor();

	int size();

	boolean removeValue(Object value);
}
