package font.panose.classification;

import flags.ChunkHandler;

/**
<p>
PANOSE contrast classification; registers its value names.
</p>
*/
public final class Contrast extends ChunkHandler
{
	static
	{
		// Runs once, when Contrast is initialized, and registers the names under this class.
		ChunkHandler.register(
			new ContrastValues(Contrast.class, Integer.class));
	}

}
