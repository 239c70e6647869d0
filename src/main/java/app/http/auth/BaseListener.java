package app.http.auth;

import flags.Option;

/**
 * Subclasses process each IStreamCallback passed to handle.
 */
abstract class BaseListener extends Option
{
	public abstract void handle(IStreamCallback acc);
}
