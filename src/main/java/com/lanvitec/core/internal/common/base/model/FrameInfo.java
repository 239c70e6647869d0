/*
 * Mutable description of one frame: rows and columns, component count, mode, restart interval,
 * scale factor, timestamp, duration and a Segment array; FrameList groups these into an array.
 */
package com.lanvitec.core.internal.common.base.model;

public class FrameInfo {
	private int mode;
	private int columns;
	private int componentCount;
	private int rows;
	private int restartInterval;
	private double scaleFactor;
	private Segment[] segments;
	private long timestamp; 
	private long duration;
	/**
	 * Allocated once with 100 zeros and, with no setter, never replaced; callers fill it in place
	 * through the array getBuffer returns.
	 */
	private double[] buffer = new double[100];

	// Getters and setters 
	public void setColumns(int columns) {
		this.columns = columns;
	}

	public int getColumns() {
		return columns;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setSegments(Segment[] segments) {
		this.segments = segments;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setRestartInterval(int restartInterval) {
		this.restartInterval = restartInterval;
	}

	public Segment[] getSegments() {
		return segments;
	}

	public int getComponentCount() {
		return componentCount;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public double[] getBuffer() {
		return buffer;
	}

	public int getMode() {
		return mode;
	}

	public void setComponentCount(int componentCount) {
		this.componentCount = componentCount;
	}

	public double getScaleFactor() {
		return scaleFactor;
	}

	public int getRestartInterval() {
		return restartInterval;
	}

	public long getDuration() {
		return duration;
	}

	public int getRows() {
		return rows;
	}
}
