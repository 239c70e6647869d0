package app.dex.io;

import flags.FlagSet;
import flags.Marker;

/**
 * Flag set type registered with an Integer value type.
 */
@Marker
public final
class HeaderInfo extends FlagSet {
	static {
		// Runs once when HeaderInfo is initialized, registering Integer as its value type.
		FlagSet.register( new BaseLayer( HeaderInfo.class, Integer.class ) );
	}
}
