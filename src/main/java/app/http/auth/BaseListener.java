package app.http.auth;

import flags.Option;

/**
 * Subclasses process each ByteAccumulator passed to handle.
 */
abstract class BaseListener extends Option
{
	public abstract void handle(ByteAccumulator acc);
}
