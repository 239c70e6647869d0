package font.panose.classification;

import flags.ChunkHandler;

/**
<p>
PANOSE x-height classification; registers its value names.
</p>
*/
public final class XHeight extends ChunkHandler
{
	static
	{
		// Runs once, when XHeight is initialized, and registers the names under this class.
		ChunkHandler.register(
			new XHeightValues(XHeight.class, Integer.class));
	}

}
