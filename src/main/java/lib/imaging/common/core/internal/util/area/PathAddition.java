package lib.imaging.common.core.internal.util.area;

import app.buffer.view.IndexedValue;
import lib.common.geometry.Path;

/**
 * A path united with the area (rank 0).
 */
public final class PathAddition extends IndexedValue {
    private final Path value;

    public PathAddition(Path value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public int getRank() {
        return 0;
    }
}
