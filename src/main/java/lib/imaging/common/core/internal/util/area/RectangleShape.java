package lib.imaging.common.core.internal.util.area;

import app.buffer.view.IndexedValue;
import lib.common.geometry.FloatRectangle;

/**
 * The rectangle an area starts from (rank 4).
 */
public final class RectangleShape extends IndexedValue {
    private final FloatRectangle value;

    public RectangleShape(FloatRectangle value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public int getRank() {
        return 4;
    }
}
