package app.codec.stream;

/**
 * The tile being decoded, as the tile coder holds it: one entry, filled when the tile is prepared.
 */
public class TileImage {
	private final TileInfo[] tileInfos = {new TileInfo()};

	public TileInfo[] getTileInfos() {
		return tileInfos;
	}
}
