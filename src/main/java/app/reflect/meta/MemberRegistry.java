package app.reflect.meta;

import app.arrays.dynamic.Marker;
import flags.FlagSet;

@Marker
public final class MemberRegistry extends FlagSet {    
	
	// Register this flag set with its value type.
	static {	
		FlagSet.register(new FlagType(MemberRegistry.class, Integer.class) { });
	}
	
	private MemberRegistry() {}
}
