package app.codec.stream;

import java.util.Arrays;

/**
 * The compressed data of one tile: the bytes of its tile parts after each SOD marker, joined in
 * the order they were read.
 */
public class TileData {
	private byte[] blocks = new byte[0];
	private long length;

	public byte[] getBlocks() {
		return blocks;
	}

	public long getLength() {
		return length;
	}

	/**
	 * Appends count bytes of data from offset, so the block array always holds exactly the data.
	 */
	public void append(byte[] data, int offset, int count) {
		blocks = Arrays.copyOf(blocks, (int) (length + count));
		System.arraycopy(data, offset, blocks, (int) length, count);
		length += count;
	}
}
