package font.panose.classification;

import flags.ChunkHandler;

/**
<p>
PANOSE stroke variation classification; registers its value names.
</p>
*/
public final class StrokeVariation extends ChunkHandler
{
	static
	{
		// Runs once, when StrokeVariation is initialized, and registers the names under this
		// class.
		ChunkHandler.register(
			new StrokeVariationValues(StrokeVariation.class, Integer.class));
	}

}
