package jpeg2000.codecs;

import flags.FlagSet;

/**
 * Codec formats of JPEG 2000 data, kept as named flag values.
 */
public final class CodecType extends FlagSet
{

	/**
	 * Registration runs once, when this class is first initialised, so its values exist only after
	 * that.
	 */
	static
	{
		FlagSet.register( new CodecTypeValues( CodecType.class,
				Integer.class ) );
	}

	private CodecType()
	{
		// empty
	}

}
