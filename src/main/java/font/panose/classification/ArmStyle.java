package font.panose.classification;

import flags.ChunkHandler;

/**
<p>
PANOSE arm style classification; registers its value names.
</p>
*/
public final class ArmStyle extends ChunkHandler
{
	static
	{
		// Runs once, when ArmStyle is initialized, and registers the names under this class.
		ChunkHandler.register(
			new ArmStyleValues(ArmStyle.class, Integer.class));
	}

}
