/*
 * Holds an outer and an inner Color2 plus an integer offset. joinOuter and joinInner copy their
 * argument into instances the pair created itself, and the getters return those instances.
 */
package app.graphics.brush;

import flags.Marker;
import lib.common.geometry.Color2;
import lib.common.geometry.ScaledOperation;

@Marker
public final class StopPair extends ScaledOperation {
    private Color2 outerStops = new Color2();
    private Color2 innerStops = new Color2();
    private int offset;

    /**
     * Stored with no range check, so any int is accepted.
     */
    public final void setOffset(int value) {
        this.offset = value;
    }

    public final Color2 getOuterStops() {
        return this.outerStops;
    }

    public final void joinInner(Color2 stops) {
        stops.copyTo(this.innerStops);
    }

    public final Color2 getInnerStops() {
        return this.innerStops;
    }

    public final void joinOuter(Color2 stops) {
        stops.copyTo(this.outerStops);
    }

    public final int getOffset() {
        return this.offset;
    }
}
