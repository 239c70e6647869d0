package app.frame.codec;

/**
 * Mutable configuration for a frame: mode, size, depth, stride, a start/end rectangle, scale,
 * seed, raw and output sizes, flip and pixel aspect. No setter validates or links values, so endX
 * is not checked against startX or width, and stride is kept apart from width. Values never set
 * stay zero.
 */
public class Settings {
    private int mode;
    private int width;
    private int height;
    private int depth;
    private int stride;
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private double scale;
    /**
     * Allocated eagerly as 8 rows of 4 zeros and never replaced, so getTable never returns null;
     * callers write into the returned array in place and their writes persist on this object.
     */
    private int[][] table = new int[8][4];
    private long seed;
    private int rawWidth;
    private int rawHeight;
    private int outputWidth;
    /**
     * Stored as a plain int with no allowed range enforced here; getFlip returns exactly what
     * setFlip stored.
     */
    private int flip;
    /**
     * Set through setPixelAspect but not read back in this class.
     */
    private double pixelAspect;

    public void setEndX(int n) {
        this.endX = n;
    }

    public void setHeight(int n) {
        this.height = n;
    }

    public void setStartY(int n) {
        this.startY = n;
    }

    public int getStartY() {
        return this.startY;
    }

    public void setStartX(int n) {
        this.startX = n;
    }

    public void setScale(double d) {
        this.scale = d;
    }

    public int getStride() {
        return this.stride;
    }

    public int[][] getTable() {
        return this.table;
    }

    public void setSeed(long l) {
        this.seed = l;
    }

    public int getEndY() {
        return this.endY;
    }

    public void setStride(int n) {
        this.stride = n;
    }

    public int getMode() {
        return this.mode;
    }

    public int getWidth() {
        return this.width;
    }

    public void setEndY(int n) {
        this.endY = n;
    }

    public void setDepth(int n) {
        this.depth = n;
    }

    public int getHeight() {
        return this.height;
    }

    public long getSeed() {
        return this.seed;
    }

    public void setWidth(int n) {
        this.width = n;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setMode(int n) {
        this.mode = n;
    }

    public double getScale() {
        return this.scale;
    }

    public int getStartX() {
        return this.startX;
    }

    public int getEndX() {
        return this.endX;
    }

    public int getRawWidth() {
        return this.rawWidth;
    }

    public void setRawWidth(int n) {
        this.rawWidth = n;
    }

    public int getRawHeight() {
        return this.rawHeight;
    }

    public void setRawHeight(int n) {
        this.rawHeight = n;
    }

    public int getOutputWidth() {
        return this.outputWidth;
    }

    public void setOutputWidth(int n) {
        this.outputWidth = n;
    }

    public int getFlip() {
        return this.flip;
    }

    public void setFlip(int n) {
        this.flip = n;
    }

    public void setPixelAspect(double d) {
        this.pixelAspect = d;
    }
}
