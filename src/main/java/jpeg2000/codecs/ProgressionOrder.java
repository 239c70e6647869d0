package jpeg2000.codecs;

import flags.FlagSet;

/**
 * Progression orders of JPEG 2000 code streams, kept as named flag values.
 */
public final class ProgressionOrder extends FlagSet
{

	/**
	 * Values are registered once, when this class is first initialised.
	 */
	static
	{
		FlagSet.register( new ProgressionOrderValues( ProgressionOrder.class,
				Integer.class ) );
	}

	private ProgressionOrder()
	{
		// empty
	}

}
