/*
 * Holds four rectangle coordinates as longs behind final accessors; Resolution keeps an array of
 * these as its bands.
 */
package image.jpeg2000.tile;

class BaseLayer {

    /**
     * Each coordinate starts at 0, and no setter checks a start against its end.
     */
    private long startX;
    private long startY;
    private long endX;
    private long endY;

    public final long getStartY() {
        return startY;
    }

    public final long getEndX() {
        return this.endX;
    }

    public final void setEndX(long l) {
        this.endX = l;
    }

    public final long getStartX() {
        return this.startX;
    }

    public final void setStartY(long l) {
        this.startY = l;
    }

    public final void setEndY(long l) {
        this.endY = l;
    }

    public final long getEndY() {
        return this.endY;
    }

    public final void setStartX(long l) {
        this.startX = l;
    }
}
