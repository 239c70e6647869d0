/*
 * Holds one Color2 value, copied from the constructor argument into an instance the buffer creates
 * itself.
 */
package app.graphics.brush;

import flags.Marker;
import lib.common.geometry.Color2;
import lib.common.geometry.ScaledOperation;

@Marker
public final class StopBuffer extends ScaledOperation {
    private Color2 stops = new Color2();

    public StopBuffer() {}

    public StopBuffer(Color2 store) {
        store.copyTo(this.stops);
    }

    public final Color2 getStops() {
        return this.stops;
    }
}
