package app.buffer.view;

/**
 * Holds two shared static string values.
 */
public final class Labels 
{
	/**
	 * The primary label.
	 */
	public static String primaryLabel;
	
	/**
	 * The secondary label.
	 */
	public static String secondaryLabel;
}
