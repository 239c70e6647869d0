package app.model.node;

import lib.common.geometry.Point3;

/**
 * Styled node spanning a start point and an end point, with its own array of children.
 */
public class RangeNode extends StyledNode {
	private Point3 startRef;
	private Point3 endRef;

	private BaseNode[] children;

	protected RangeNode() {
		super(null);
	}

	/**
	 * @return the children
	 */
	public final BaseNode[] getChildNodes() {
		return this.children;
	}

	/**
	 * @return A copy of the Reference to the End.
	 */
	public final Point3 getEnd() {
		// Throws NullPointerException until an end has been set, because the field starts null.
		return this.endRef.copy();
	}

	/**
	 * @param children0 the children to set
	 */
	public final void setChildren(BaseNode[] children0) {
		this.children = children0;
	}


	/**
	 * @return A copy of the Reference to the Start.
	 */
	public final Point3 getStart() {
		return this.startRef.copy();
	}

	/**
	 * @param end0 A new Reference to the End.
	 */
	public final void setEnd(Point3 end0) {
		// Stores the result of copy(), not the argument itself. A null argument throws and leaves
		// the old end.
		this.endRef = end0.copy();
	}

	/**
	 * @param start0 A new Reference to the Start.
	 */
	public final void setStart(Point3 start0) {
		this.startRef = start0.copy();
	}

}
