/*
 * Registers a LengthUnit that links this flag type to Byte when the class loads.
 */
package lib.common.geometry;

import flags.FlagSet;

public final class ByteTypeAdapter extends FlagSet
{
	static
	{
		FlagSet.register(new LengthUnit(ByteTypeAdapter.class, Byte.class));
	}
	private ByteTypeAdapter()
	{
	}
}
