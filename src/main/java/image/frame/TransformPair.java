package image.frame;

import app.graphics.geometry.ArgbColor;

/**
 * Pair of colors; getters return copies and setters copy the given colors in.
 */
public final class TransformPair {

    /**
     * Both colors are created once and never reassigned. The setters write into these instances
     * instead of keeping the caller's object.
     */
    private ArgbColor first = new ArgbColor();

    private ArgbColor second = new ArgbColor();

    /**
     * Gets a copy of the second color.
     */
    public final ArgbColor getSecond() {
        return this.second.copy();
    }

    /**
     * Gets a copy of the first color.
     */
    public final ArgbColor getFirst() {
        return this.first.copy();
    }

    /**
     * Sets the first color.
     *
     * @param ii ArgbColor to set
     */
    public final void setFirst(final ArgbColor ii) {
        // A null argument throws NullPointerException, and the stored color is left unchanged.
        ii.copyInto(this.first);
    }

    /**
     * Sets the second color.
     *
     * @param ii ArgbColor to set
     */
    public final void setSecond(final ArgbColor ii) {
        ii.copyInto(this.second);
    }
}
