package app.imaging.engine.internal.formats.djvu.shapes;

import app.wmf.model.DoublePoint;
import sim.entity.node.Body;

public class BoxAdapter extends Body {

	private byte[] data;
	private int count;
	private DoublePoint[] points;

	/**
	 * Start and end pass through copy() on both set and get, while points and data keep the
	 * caller's array reference as given.
	 */
	private DoublePoint start = new DoublePoint();
	private DoublePoint end = new DoublePoint();

	public final void setStart(final DoublePoint start) {
		this.start = start.copy();
	}

	public final void setPoints(final DoublePoint[] points) {
		this.points = points;
	}

	public final DoublePoint getStart() {
		return this.start.copy();
	}

	public final void setEnd(DoublePoint end) {
		this.end = end.copy();
	}

	public final void setCount(final int count) {
		this.count = count;
	}

	public final int getCount() {
		return this.count;
	}

	public final void setData(final byte[] data) {
		this.data = data;
	}

	public final DoublePoint getEnd() {
		return this.end.copy();
	}
}
