/*
 * Registers WebExceptionStatus once, when the class loads; it cannot be instantiated.
 */
package net;

import flags.FlagSet;

public final class WebStatusRegistry extends FlagSet
{
	static
	{
		register(new WebExceptionStatus(WebStatusRegistry.class, Integer.class));
	}
	
	private WebStatusRegistry()
	{
	}
}
