package codec.model;

import lib.common.geometry.IntRectangle;

public abstract class Tracker {

    private int level = 3;
    private IntRectangle marker = IntRectangle.empty();

    protected Tracker() {
        // Repeats the field default, so every tracker starts in mode 3 (all pages).
        this.level = 3;
    }

    public final int getMode() {
        return this.level;
    }

    public final IntRectangle getBounds() {
        return this.marker;
    }
}
