package font.panose.classification;

import flags.ChunkHandler;

/**
<p>
PANOSE weight classification; registers its value names.
</p>
*/
public final class Weight extends ChunkHandler
{
	static
	{
		// Runs once, when Weight is initialized, and registers the names under this class.
		ChunkHandler.register(
			new WeightValues(Weight.class, Integer.class));
	}

}
