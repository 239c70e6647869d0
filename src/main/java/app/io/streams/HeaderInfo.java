/*
 * Registers a FileModeEnum built from HeaderInfo and Integer with FlagSet at class load.
 */
package app.io.streams;

import flags.FlagSet;
import flags.Marker;

@Marker
public final class HeaderInfo extends FlagSet {
	static {
		
		FlagSet.register(new FileModeEnum(HeaderInfo.class,Integer.class )) ;
	}
}
