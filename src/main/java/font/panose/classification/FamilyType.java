package font.panose.classification;

import flags.ChunkHandler;

/**
<p>
PANOSE family type classification; registers its value names.
</p>
*/
public final class FamilyType extends ChunkHandler
{
	static
	{
		// Runs once, when FamilyType is initialized, and registers the names under this class.
		ChunkHandler.register(
			new FamilyTypeValues(FamilyType.class, Integer.class));
	}

}
