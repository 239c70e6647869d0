/*
 * Holds the numeric layout of a raster: pixel format, byte offsets, full and clipped sizes, margin
 * edges, row stride and size, bit depth, samples per pixel, compression and a shift value. Every
 * member is a plain getter or setter that stores or returns a field unchanged, with no checks and
 * no link between fields, so keeping them consistent is up to the callers.
 */
package raster;

public class PixelParams {

    /**
     * Kept as a short, so a caller holding a wider value must narrow it before calling setFormat.
     */
    private short format;
    /**
     * All long and zero until set; nothing here ties right to left plus width, bottom to top plus
     * height, or the clip sizes to the full sizes.
     */
    private long offset, width, height, stride, rowBytes, left, top, right, bottom, clipHeight, clipWidth;
    private int mode;
    private long bitsPerSample;
    private long dataSize, dataOffset, outWidth;
    private long samplesPerPixel, compression, shift;
    /**
     * Both arrays start as zero-filled arrays of length 4 and 3; setComponents replaces the
     * components array outright rather than writing into it.
     */
    private int[] quantTables = new int[4],
            components = new int[3];

    public void setDataOffset(long dataOffset) {
        this.dataOffset = dataOffset;
    }

    public void setComponents(int[] components) {
        // Stores the caller's array reference itself, so later writes to that array show through
        // here, and its length need not be 3.
        this.components = components;
    }

    public void setStride(long stride) {
        this.stride = stride;
    }

    public short getFormat() {
        return format;
    }

    public long getRight() {
        return right;
    }

    /**
     * The argument is stored as mode unchanged and is what getMode returns.
     */
    public void setMode(int colorLoadIdx) {
        this.mode = colorLoadIdx;
    }

    public void setTop(long top) {
        this.top = top;
    }

    public long getBottom() {
        return bottom;
    }

    public void setFormat(short format) {
        this.format = format;
    }

    public void setClipWidth(long clipWidth) {
        this.clipWidth = clipWidth;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setBottom(long bottom) {
        this.bottom = bottom;
    }

    public long getWidth() {
        return width;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setLeft(long left) {
        this.left = left;
    }

    public long getOffset() {
        return offset;
    }

    public void setRowBytes(long rowBytes) {
        this.rowBytes = rowBytes;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public long getOutWidth() {
        return outWidth;
    }

    public long getClipWidth() {
        return clipWidth;
    }

    public long getClipHeight() {
        return clipHeight;
    }

    public long getTop() {
        return top;
    }

    public void setClipHeight(long clipHeight) {
        this.clipHeight = clipHeight;
    }

    public long getLeft() {
        return left;
    }

    public void setRight(long right) {
        this.right = right;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public int getMode() {
        return mode;
    }

    public long getHeight() {
        return height;
    }

    public long getDataOffset() {
        return dataOffset;
    }

    public long getBitsPerSample() {
        return bitsPerSample;
    }

    public void setBitsPerSample(long bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public long getSamplesPerPixel() {
        return samplesPerPixel;
    }

    public void setSamplesPerPixel(long samplesPerPixel) {
        this.samplesPerPixel = samplesPerPixel;
    }

    public long getCompression() {
        return compression;
    }

    public void setCompression(long compression) {
        this.compression = compression;
    }

    /**
     * Layout of a rotated (staggered) sensor: 0 when its rows run diagonally, 1 otherwise.
     */
    public long getShift() {
        return shift;
    }
}
