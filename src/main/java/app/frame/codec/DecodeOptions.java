package app.frame.codec;

/**
 * Options of one raw decode. matrixMode 1 means the colour matrix is still the camera's own,
 * flags is the width of a rotated (staggered) sensor layout, stride the shrink factor.
 */
public class DecodeOptions {
    private int matrixMode;
    private int flags;
    private int stride;

    public int getMatrixMode() {
        return this.matrixMode;
    }

    public void setMatrixMode(int matrixMode) {
        this.matrixMode = matrixMode;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getStride() {
        return this.stride;
    }

    public void setStride(int stride) {
        this.stride = stride;
    }
}
