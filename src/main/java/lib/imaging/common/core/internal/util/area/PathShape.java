package lib.imaging.common.core.internal.util.area;

import app.buffer.view.IndexedValue;
import lib.common.geometry.Path;

/**
 * The path an area starts from (rank 3).
 */
public final class PathShape extends IndexedValue {
    private final Path value;

    public PathShape(Path value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public int getRank() {
        return 3;
    }
}
