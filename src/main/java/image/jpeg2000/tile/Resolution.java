/*
 * Holds one resolution's start coordinates, its end X and its band rectangles; there is no end Y
 * field.
 */
package image.jpeg2000.tile;

public class Resolution {

    private long startX;
    private long startY;
    private long endX;
    /**
     * Stored by reference, and getBands hands back the same array, so changes to its elements are
     * shared.
     */
    private BaseLayer[] bands;

    public void setBands(BaseLayer[] bands) {
        this.bands = bands;
    }

    public long getStartX() {
        return startX;
    }

    public void setStartX(long startX) {
        this.startX = startX;
    }

    public void setStartY(long startY) {
        this.startY = startY;
    }

    public long getStartY() {
        return startY;
    }

    public BaseLayer[] getBands() {
        return bands;
    }

    public void setEndX(long endX) {
        this.endX = endX;
    }

    public long getEndX() {
        return endX;
    }
}
