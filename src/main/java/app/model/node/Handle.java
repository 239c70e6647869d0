package app.model.node;

import lib.common.geometry.Point3;
import tree.node.TreeNode;

public class Handle extends BaseNode {
	
	private Point3 point;
	
	/**
	 * The point starts non-null and is copied on every get and set.
	 */
	public Handle(
			final TreeNode pTree) {
		super(pTree);
		this.point = new Point3();
	}

	public final void setPoint(
			final Point3 pPoint) {
		this.point = pPoint.copy();
	}

	public final Point3 getPosition() {
		return this.point.copy();
	}

	/**
	 * @return whether the path command was upper-case, which the path parser records as enabled
	 */
	public final boolean isFixed() {
		return isEnabled();
	}

}
