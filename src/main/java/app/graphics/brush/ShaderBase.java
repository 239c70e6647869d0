/*
 * Common state for brushes: a transform matrix, a dirty flag and a level. Both setMatrix and
 * preConcatenate set the flag, and nothing here clears it.
 */
package app.graphics.brush;

import flags.Marker;
import lib.common.geometry.Bounds;
import lib.common.geometry.ScaledOperation;
import app.exceptions.ArgumentNullException;

@Marker
public abstract class ShaderBase extends ScaledOperation {
    private boolean dirty;
    private Bounds matrix = new Bounds();
    private int level;

    /**
     * Keeps the given object rather than a copy, so a later preConcatenate calls multiply on that
     * same object.
     */
    public final void setMatrix(Bounds value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        this.matrix = value;
        this.dirty = true;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    /**
     * Stored with no range check.
     */
    public final void setLevel(int value) {
        this.level = value;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void preConcatenate(Bounds transform) {
        this.matrix.multiply(transform);
        this.dirty = true;
    }

    public final Bounds getMatrix() {
        return this.matrix;
    }
}
