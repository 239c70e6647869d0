/*
 * Mutable header values for an image: width, height, precision, depth, channel count, scale, an
 * offset and length, and the Block array that makes up its content. Each setter stores its
 * argument unchanged.
 */
package com.lanvitec.core.internal.common.base.model;

public class ImageHeader {
	private int precision;
	private int width;
	private int height;
	private long offset;
	private int depth;
	private int channels;
	private float scale; 
	private long length;
	private Block[] blocks;

	
	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public int getDepth() {
		return depth;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setChannels(int channels) {
		this.channels = channels;
	}

	/**
	 * The array is kept by reference, not copied.
	 */
	public void setBlocks(Block[] blocks) {
		this.blocks = blocks;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public Block[] getBlocks() {
		return blocks;
	}

	public int getChannels() {
		return channels;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public int getPrecision() {
		return precision;
	}

	public long getOffset() {
		return offset;
	}

	public float getScale() {
		return scale;
	}

	public int getHeight() {
		return height;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
