package font.panose.classification;

import flags.ChunkHandler;

/**
<p>
PANOSE letterform classification; registers its value names.
</p>
*/
public final class Letterform extends ChunkHandler
{
	static
	{
		// Runs once, when Letterform is initialized, and registers the names under this class.
		ChunkHandler.register(
			new LetterformValues(Letterform.class, Integer.class));
	}

}
