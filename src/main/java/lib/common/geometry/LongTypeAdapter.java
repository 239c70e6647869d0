/*
 * When the class is first initialized, registers an ImageFormat that links this flag type to Long.
 */
package lib.common.geometry;

import flags.FlagSet;
import app.arrays.dynamic.Marker;

@Marker
public final class LongTypeAdapter extends FlagSet
{
	static
	{
		FlagSet.register(new ImageFormat(LongTypeAdapter.class, Long.class));
	}
	private LongTypeAdapter()
	{
	}
}
