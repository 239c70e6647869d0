package app.codec.tuple;

/**
 * The type parameters are not enforced; both values are stored and returned as Object.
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
	public final Object getFirst() {
		return first;
	}

	/**
	 * @return the second
	 */
	public final Object getSecond() {
		return second;
	}
}
