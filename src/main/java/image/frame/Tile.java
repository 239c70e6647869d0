/*
 * Holds a FrameTypeId and a depth. The only constructor fixes both scale factors at 1, and dispose
 * does nothing.
 */
package image.frame;

import app.arrays.dynamic.Disposable2;

public final class Tile implements Disposable2 {

	private int scaleX;
	private int scaleY;
	private int depth;
	private FrameTypeId data;
	
	@Deprecated
	public Tile(FrameTypeId data, int depth) {
		this.data = data;
		this.scaleX = 1;
		this.scaleY = 1;
		this.depth = depth;
	}
	
	public final int getScaleX() {
		return scaleX;
	}

	public final int getScaleY() {
		return scaleY;
	}

	@Deprecated
	public final int getDepth() {
		return depth;
	}

	@Override
	public final void dispose() {
	}

	public final FrameTypeId getData() {
		return data;
	}

}
