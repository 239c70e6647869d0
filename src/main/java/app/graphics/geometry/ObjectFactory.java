/*
 * Supplies a newly built default ArgbColor on every get call.
 */
package app.graphics.geometry;

import app.dex.util.access.Supplier;

final class ObjectFactory
		implements Supplier<ArgbColor>
{
	@Override
	public final Object get()
	{
		return new ArgbColor();
	}
}
