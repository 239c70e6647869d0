package lib.common.geometry;

import flags.Marker;

@Marker
public abstract class Shape2 extends PointVisitor {
	public abstract boolean isVisible();
}
