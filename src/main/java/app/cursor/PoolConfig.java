package app.cursor;

/**
 * Switches read by TypedValueResolver. Both start false: chunks then refer to the view's own
 * array and nothing is copied back.
 */
public final class PoolConfig {

	// when set, views that are not pooled are handed out as copies
	public static boolean enabled;

	// when set, a released copy is not written back into its view
	public static boolean skipCopy;

	private PoolConfig() {
	}
}
