/*
 * Holds per-tile decoding counts (tiles, slices, layers and components), a total length, an array
 * of ChannelData blocks and a 100-entry weights array, plus the tile geometry described below. All
 * of it is reached through plain getters and setters that do no validation.
 */
package app.codec.stream;

import lib.common.internal.memory.AllocatorFactory;

public class TileInfo {
	private int numTiles;
	private int numSlices;
	private int numLayers;
	private long totalLength;
	private int numComps;
	private ChannelData[] blocks;
	/**
	 * Allocated once per instance through allocator policy 1, with a fixed length of 100
	 * regardless of the counts set later.
	 */
	private double[] weights = (double[]) (AllocatorFactory.policyFor(1).allocateArray(double.class, 100L));

	public TileInfo() {
	}

	public void setTotalLength(long length) {
		this.totalLength = length;
	}

	public int getNumSlices() {
		return numSlices;
	}

	public void setNumComps(int numComps) {
		this.numComps = numComps;
	}

	public void setNumSlices(int numSlices) {
		this.numSlices = numSlices;
	}

	public ChannelData[] getBlocks() {
		return blocks;
	}

	/**
	 * Stores the caller's array itself, so later changes to it, or to the array getBlocks returns,
	 * show through here.
	 */
	public void setBlocks(ChannelData[] blocks) {
		this.blocks = blocks;
	}

	public int getNumTiles() {
		return numTiles;
	}

	public long getTotalLength() {
		return totalLength;
	}

	public void setNumTiles(int numTiles) {
		this.numTiles = numTiles;
	}

	public void setNumLayers(int h) {
		this.numLayers = h;
	}

	public int getNumLayers() {
		return numLayers;
	}

	public int getNumComps() {
		return numComps;
	}


	/*
	 * The tile as the decoder hands it out before decoding: its size on the image grid, the
	 * resolution levels decoded, the largest sample precision and where it starts on the grid
	 * (row times image width plus column).
	 */
	private int width;
	private int height;
	private int level;
	private int bitDepth;
	/**
	 * An example of the grid offset: row 3, column 5 on an image 100 wide gives 305.
	 */
	private long position;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getBitDepth() {
		return bitDepth;
	}

	public void setBitDepth(int bitDepth) {
		this.bitDepth = bitDepth;
	}

	public long getPosition() {
		return position;
	}

	public void setPosition(long position) {
		this.position = position;
	}
}
