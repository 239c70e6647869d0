package app.crypto.model;

/**
 * Adds an index array to FloatVector; indices are not tied to count.
 */
public final class IndexBuffer extends FloatVector {
    private int[] indices;

    public final void setIndices(int[] value) {
        indices = value;
    }

    public final int[] getIndices() {
        return indices;
    }
}
