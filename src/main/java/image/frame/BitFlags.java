/*
 * Registers BitFlags with FlagSet when the class loads, and tests whether two integer masks share
 * any set bit.
 */
package image.frame;

import flags.FlagSet;

public final class BitFlags extends FlagSet {

	static {
		FlagSet.register(new FlagDescriptor(BitFlags.class, Integer.class));
	}
	
	public static final boolean hasFlag(int flag, int value) {
		return (flag & value) != 0;
	}

}
