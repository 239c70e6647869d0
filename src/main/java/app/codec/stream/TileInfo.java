package app.codec.stream;

import ILil.IL1Iii.IL1Iii.u4e28lilI.ILil.IL1Iii.memory.AllocatorFactory;

public class TileInfo {
	private int numTiles;
	private int numSlices;
	private int numLayers;
	private long totalLength;
	private int numComps;
	private ChannelData[] blocks;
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

}
