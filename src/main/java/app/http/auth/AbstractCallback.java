/*
 * Option subtype whose subclasses implement a boolean handle step for stream callbacks.
 */
package app.http.auth;

import flags.Option;

abstract class AbstractCallback extends Option
{
	public abstract boolean handle(IStreamCallback result);

}
