/*
 * Holds one FloatRectangle endpoint and exchanges it only through copy(), both when storing the
 * argument and when returning the field.
 */
package lib.common.data;

import lib.common.geometry.FloatRectangle;

public final class Proxy2 extends Value {
    private FloatRectangle endpoint = new FloatRectangle();

    public final void setEndpoint(FloatRectangle rectangle) {
        this.endpoint = rectangle.copy();
    }

    public final FloatRectangle getEndpoint() {
        return this.endpoint.copy();
    }
}
