package font.panose.classification;

import flags.ChunkHandler;

/**
<p>
PANOSE serif style classification; registers its value names.
</p>
*/
public final class SerifStyle extends ChunkHandler
{
	static
	{
		// Runs once, when SerifStyle is initialized, and registers the names under this class.
		ChunkHandler.register(
			new SerifStyleValues(SerifStyle.class, Integer.class));
	}

}
