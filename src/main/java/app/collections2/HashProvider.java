package app.collections2;

/**
 * Hash provider that facilitates object hashing by using alternate hashing models.
 * One example is to use culture-specific hashing.
 */
@Deprecated
public interface HashProvider {

	/**
	 * Returns hash code of the specified object.
	 */
	int hash(Object obj);
}
