/*
 * Holds a Range array of points and a float array of weights, set separately and returned as the
 * same array objects the setters received.
 */
package lib.common.data;

public final class Mesh extends Value {
    private Range[] points;
    private float[] weights;

    public final void setPoints(Range[] points) {
        this.points = points;
    }

    public final Range[] getPoints() {
        return this.points;
    }

    public final float[] getWeights() {
        return this.weights;
    }

    public final void setWeights(float[] fArray) {
        this.weights = fArray;
    }
}
