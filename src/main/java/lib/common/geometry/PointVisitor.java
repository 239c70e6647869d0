/*
 * Abstract marked visitor whose subclasses implement visit to act on a Bounds.
 */
package lib.common.geometry;

import flags.Marker;

@Marker
public abstract class PointVisitor {

    public abstract void visit(Bounds d);
}
