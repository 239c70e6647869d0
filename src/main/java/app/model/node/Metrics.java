package app.model.node;

import tree.node.TreeNode;

/**
 * Height, width and count start at 0 and are stored unchecked, so negative values pass through.
 */
public class Metrics extends StyledNode {
	
	private float height;
	private float width;
	private int count;

	public Metrics(
			final TreeNode pTree) {
		super(pTree);
	}

	public final float getHeight() {
		return this.height;
	}

	public final void setCount(
			final int pCount) {
		this.count = pCount;
	}

	public final float getWidth() {
		return this.width;
	}

	public final int getCount() {
		return this.count;
	}
	
	public final void setHeight(
			final float pSecond) {
		this.height = pSecond;
	}

	public final void setWidth(
			final float pFirst) {
		this.width = pFirst;
	}

}
