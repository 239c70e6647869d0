package app.lang;

/**
 * Conversion operators on values whose type is known only at run time.
 */
public final class Operators {

	private Operators() {
	}

	/**
	 * The value cast to the given type; a value of another type fails with ClassCastException.
	 */
	public static <T> T castAs(Object value, Class<T> type) {
		return type.cast(value);
	}

	/**
	 * True when the value is an instance of the type; false for null.
	 */
	public static boolean isInstance(Object value, Class<?> type) {
		return type.isInstance(value);
	}
}
