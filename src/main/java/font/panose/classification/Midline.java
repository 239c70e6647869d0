package font.panose.classification;

import flags.ChunkHandler;

/**
<p>
PANOSE midline classification; registers its value names.
</p>
*/
public final class Midline extends ChunkHandler
{
	static
	{
		// Runs once, when Midline is initialized, and registers the names under this class.
		ChunkHandler.register(
			new MidlineValues(Midline.class, Integer.class));
	}

}
