package app.codec.tuple;

/**
 * Both values are stored as Object and returned as the pair's type parameters.
 */
public class Pair<T1,T2> {

	private Object first;
	private Object second;
	
	public Pair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * @return the first
	 */
	@SuppressWarnings("unchecked")
	public final T1 getFirst() {
		return (T1) first;
	}

	/**
	 * @return the second
	 */
	@SuppressWarnings("unchecked")
	public final T2 getSecond() {
		return (T2) second;
	}
}
