package app.collections;

/** Computes hash codes for objects.
 */
@Deprecated
public interface Hasher {
	/**
	 * Returns a hash code for obj. CultureHasher throws on null.
	 */
	public int hash (Object obj);
}
