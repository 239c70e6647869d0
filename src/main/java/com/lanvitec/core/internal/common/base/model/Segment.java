/*
 * Mutable description of one frame segment: a kind, sample and row counts, a stride, a quality, a
 * base offset, a limit, an epoch, index and weight arrays, and PageLayout markers. FrameInfo holds
 * an array of these.
 */
package com.lanvitec.core.internal.common.base.model;

public class Segment {
	private int kind;
	private int sampleCount;
	private int stride; 
	private int rowCount;
	private long baseOffset; 
	private int quality;	
	/**
	 * indices, weights and markers are stored and returned by reference, so a caller that changes
	 * an array it passed in also changes what the getters return.
	 */
	private int[] indices; 
	private float[] weights;
	private long limit; 
	private PageLayout[] markers;
	private long epoch;
	
	// Getters and setters 
	public void setBaseOffset(long baseOffset) {
		this.baseOffset = baseOffset;
	}

	public int getSampleCount() {
		return sampleCount;
	}

	public int getKind() {
		return kind;
	}

	public void setSampleCount(int sampleCount) {
		this.sampleCount = sampleCount;
	}

	public int getQuality() {
		return quality;
	}

	public void setWeights(float[] weights) {
		this.weights = weights;
	}

	public int getStride() {
		return stride;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setEpoch(long epoch) {
		this.epoch = epoch;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getRowCount() {
		return rowCount;
	}

	public PageLayout[] getMarkers() {
		return markers;
	}

	public int[] getIndices() {
		return indices;
	}

	public float[] getWeights() {
		return weights;
	}

	public void setLimit(long limit) {
		this.limit = limit;
	}

	public void setStride(int stride) {
		this.stride = stride;
	}

	public long getBaseOffset() {
		return baseOffset;
	}

	public void setMarkers(PageLayout[] markers) {
		this.markers = markers;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public void setIndices(int[] indices) {
		this.indices = indices;
	}
}
