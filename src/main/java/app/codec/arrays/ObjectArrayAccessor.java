/*
 * Serves as the fallback that ArrayAccessor picks for non-primitive element types, reading and
 * writing Object[] slots; get's unchecked cast defers type mismatches to the caller.
 */
package app.codec.arrays;

/**
 * @param <T> Objects to access.
 */
final class ObjectArrayAccessor<T> implements ArrayAccess<T> {
	
	@Override
	public final void set(Object array, int index, T value) {
		((Object[]) array)[index] = value;
	}
	
	@Override
	public final T get(Object array, int index) {
		return (T) (((Object[]) array)[index]);
	}

}
