/*
 * Maps the five progression-order names to codes 0 to 4, plus ProgUnknown as -1, for
 * ProgressionOrder's flag set.
 */
package jpeg2000.codecs;

import flags.FlagSet;

final class ProgressionOrderValues extends FlagSet.LongFlag
{

	ProgressionOrderValues( Class<? extends FlagSet> flagSet, Class<? extends Number> valueType )
	{
		super( flagSet, valueType );

		putValue( "ProgUnknown", -1L );
		putValue( "LRCP", 0L );
		putValue( "RLCP", 1L );
		putValue( "RPCL", 2L );
		putValue( "PCRL", 3L );
		putValue( "CPRL", 4L );
	}

}
