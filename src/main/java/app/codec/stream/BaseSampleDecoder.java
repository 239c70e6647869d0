package app.codec.stream;

/**
 * The tile coder of the image decoder: it decodes the data of one tile at a time into samples,
 * hands the samples out as bytes and writes them into the decoded image.
 */
public abstract class BaseSampleDecoder {
	/**
	 * Takes the image and the tile grid that the main header gave.
	 */
	public abstract void setup(ComponentImage image, Container2 grid);

	/**
	 * The tile prepared last.
	 */
	public abstract TileImage getTileData();

	/**
	 * Copies the samples of the decoded tile into dest: per component, row by row, in 1, 2 or 4
	 * big-endian bytes as the precision needs.
	 *
	 * @return <code>false</code> when dest is shorter than length or length than the samples.
	 */
	public abstract boolean decode(byte[] dest, long length);

	/**
	 * Drops the samples of the tile.
	 */
	public abstract void endTile();

	/**
	 * Writes the tile samples that {@link #decode} copied into data[0] into the components of
	 * image, inside the area of each component.
	 */
	public abstract boolean writeImage(byte[][] data, ComponentImage image);

	/**
	 * Works out the area of the tile and of each of its components.
	 */
	abstract boolean prepare(long tileIndex);

	/**
	 * The bytes {@link #decode} needs for the prepared tile.
	 */
	abstract long getOutputSize();

	/**
	 * Decodes the tile from its tile-part header segments and data.
	 */
	abstract boolean decodeTile(byte[] data, byte[] tileHeader, long tileIndex);
}
