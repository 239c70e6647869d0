package com.lanvitec.core.lib.constants;

import flags.FlagSet;

/**
 * Registers the stock object type values.
 */
public final class EmfDecoderRegistry extends FlagSet
{
	/**
	 * Runs once on first class initialization, registering StockObjectType under this class.
	 */
	static 
	{
		FlagSet.register(new StockObjectType(EmfDecoderRegistry.class,Integer.class));
	}

	/**
	 * Instantiates a new emf decoder registry.
	 */
	private EmfDecoderRegistry()
	{
		super();
	}
}
