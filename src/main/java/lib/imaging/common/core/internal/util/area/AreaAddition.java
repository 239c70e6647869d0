package lib.imaging.common.core.internal.util.area;

import app.buffer.view.IndexedValue;
import lib.common.geometry.Area2;

/**
 * An area united with the area (rank 2).
 */
public final class AreaAddition extends IndexedValue {
    private final Area2 value;

    public AreaAddition(Area2 value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public int getRank() {
        return 2;
    }
}
