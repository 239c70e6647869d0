package app.model.node;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Point3;

/**
 * All four points start null, so each getter throws NullPointerException until its setter has run.
 * Set values are copied in and out.
 */
public class Bindings extends StyledNode {
	
	private Point3 first;
	private Point3 second;
	private Point3 third;
	private Point3 fourth;
	
	public final void setFirst(
			final Point3 pPoint) {
		this.first = pPoint.copy();
	}

	public final Point3 getThird() {
		return this.third.copy();
	}

	public final Point3 getFirst() {
		return this.first.copy();
	}

	public final Point3 getSecond() {
		return this.second.copy();
	}
	
	public final void setSecond(
			final Point3 pSecond) {
		this.second = pSecond.copy();
	}

	public final void setFourth(
			final Point3 pFourth) {
		this.fourth = pFourth.copy();
	}

	public final Point3 getFourth() {
		return this.fourth.copy();
	}

	public final void setThird(
			final Point3 pThird) {
		this.third = pThird.copy();
	}

	protected Bindings() {
		super(null);
	}

}
