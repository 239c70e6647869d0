package codec.model;

import app.imaging.codec.core.geometry.Marker;

public abstract class Tracker {

    private int level = 3;
    private Marker marker = Marker.empty();

    protected Tracker() {
        // Repeats the field default, so every tracker starts at level 3.
        this.level = 3;
    }

    public final int getLevel() {
        return this.level;
    }

    public final Marker getMarker() {
        return this.marker;
    }
}
