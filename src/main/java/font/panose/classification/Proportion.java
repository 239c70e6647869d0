package font.panose.classification;

import flags.ChunkHandler;

/**
<p>
PANOSE proportion classification; registers its value names.
</p>
*/
public final class Proportion extends ChunkHandler
{
	static
	{
		// Registered under Proportion.class, the class Panose.toString passes to getFlagName; this
		// runs once, at class initialization.
		ChunkHandler.register(
			new ProportionValues(Proportion.class, Integer.class));
	}

}
