package com.lanvitec.core.lib.constants;

import flags.FlagSet;

/**
 * Registers the EMR record type values.
 */
public final class EmfFrameRegistry extends FlagSet
{
	static {
		// Runs once on first class initialization, registering EmrRecordType under this class.
		FlagSet.register(new EmrRecordType(EmfFrameRegistry.class, Integer.class));
	}

	/**
	 * Instantiates a new emf frame registry.
	 */
	private EmfFrameRegistry()
	{
		super();
	}
}
