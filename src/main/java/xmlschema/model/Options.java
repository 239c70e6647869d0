package xmlschema.model;

/**
 * Switches of the schema types. With strictTyping set, boolean values report no tokenized type
 * (12) instead of CDATA (0).
 */
final class Options
{
	static boolean strictTyping;

	private Options()
	{
	}
}
