package com.lanvitec.core.lib.constants;

import flags.FlagSet;

/**
 * Registers the DIB color usage values.
 */
public final class EmfImageRegistry extends FlagSet
{
	static {
		// Runs once on first class initialization, registering DibColorUsage under this class.
		FlagSet.register(new DibColorUsage(EmfImageRegistry.class, Integer.class));
	}

	/**
	 * Instantiates a new emf image registry.
	 */
	private EmfImageRegistry()
	{
		super();
	}
}
