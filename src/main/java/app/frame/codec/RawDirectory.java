package app.frame.codec;

/**
 * One TIFF directory of a raw file: size, sample layout, compression and where its strips or
 * tiles lie. Strips count as tiles as wide as the image.
 */
public class RawDirectory {
    private int width;
    private int height;
    private int bitsPerSample;
    private int samples = 1;
    private int compression;
    private int photometric;
    private int subFileType;
    private int flip;
    private int tileWidth;
    private int tileLength;
    private long[] offsets = new long[0];

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBitsPerSample() {
        return this.bitsPerSample;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public int getSamples() {
        return this.samples;
    }

    public void setSamples(int samples) {
        this.samples = samples;
    }

    public int getCompression() {
        return this.compression;
    }

    public void setCompression(int compression) {
        this.compression = compression;
    }

    public int getPhotometric() {
        return this.photometric;
    }

    public void setPhotometric(int photometric) {
        this.photometric = photometric;
    }

    public int getSubFileType() {
        return this.subFileType;
    }

    public void setSubFileType(int subFileType) {
        this.subFileType = subFileType;
    }

    public int getFlip() {
        return this.flip;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

    /**
     * The image width when the data lies in strips.
     */
    public int getTileWidth() {
        return this.tileWidth > 0 ? this.tileWidth : this.width;
    }

    public void setTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
    }

    /**
     * The rows per strip when the data lies in strips; the image height when none are given.
     */
    public int getTileLength() {
        return this.tileLength > 0 ? this.tileLength : this.height;
    }

    public void setTileLength(int tileLength) {
        this.tileLength = tileLength;
    }

    public long[] getOffsets() {
        return this.offsets;
    }

    public void setOffsets(long[] offsets) {
        this.offsets = offsets;
    }
}
