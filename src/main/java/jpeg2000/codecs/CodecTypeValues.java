/*
 * Registers the JPEG 2000 codec names with codes, -1 for unknown and then 0 to 4, for CodecType's
 * flag set.
 */
package jpeg2000.codecs;

import flags.FlagSet;

final class CodecTypeValues extends FlagSet.LongFlag
{

	CodecTypeValues( Class<? extends FlagSet> flagSet, Class<? extends Number> valueType )
	{
		super( flagSet, valueType );
		putValue( "CodecUnknown", -1L );
		putValue( "CodecJ2K", 0L );
		putValue( "CodecJpt", 1L );
		putValue( "CodecJp2", 2L );
		putValue( "CodecJpp", 3L );
		putValue( "CodecJpx", 4L );
	}

}
