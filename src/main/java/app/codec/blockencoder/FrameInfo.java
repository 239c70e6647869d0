/*
 * Carries one frame's dimensions, precision, component count and per-component sampling factors,
 * and derives from them the largest factors and each component's subsampled size. Callers set
 * width, height, count and both factor arrays, then call validate or computeSampling; only after
 * that do getMaxH, getMaxV, getXCoords and getYCoords hold derived values. Several fields are
 * reached under two names, such as setInterleaveMode and setMcuRows both writing mcuRows, and
 * setHorizontalSampling and setSampleBuffer both writing sampleBuffer.
 */
package app.codec.blockencoder;

import app.jpeg.JpegMath;
import app.jpeg.writer.ScanComponent;

public class FrameInfo {
    private byte maxH;
    private byte[] raw;
    private byte[] sampleBuffer;
    public byte maxV;
    private int hSamp, offset, mcuRows, mcuCols, count, width, height, cursor = 0;
    private int[] xCoords, yCoords;

    private ScanComponent codec;

    public int getMcuRows()
    {
        return mcuRows;
    }

    public int getMcuCols(){
        return mcuCols;
    }

    public void setCodec(ScanComponent ScanComponent)
    {
        this.codec = ScanComponent;
    }

    /*
     * The JPEG-LS frame under the names the writer uses: bits per sample (hSamp), component count
     * (count), allowed lossy error (mcuCols), interleave mode (mcuRows), preset parameters (codec)
     * and the horizontal (sampleBuffer) and vertical (raw) sampling factors.
     */

    public void setBitsPerSample(int value) {
        this.hSamp = value;
    }

    public int getComponentCount() {
        return count;
    }

    public void setComponentCount(int value) {
        this.count = value;
    }

    public void setAllowedLossyError(int value) {
        this.mcuCols = value;
    }

    public void setInterleaveMode(int value) {
        this.mcuRows = value;
    }

    public void setPreset(ScanComponent value) {
        setCodec(value);
    }

    public void setHorizontalSampling(byte[] value) {
        this.sampleBuffer = value;
    }

    public void setVerticalSampling(byte[] value) {
        this.raw = value;
    }

    /**
     * Derives the sampling maxima and the component sizes from the factors set above.
     */
    public void validate() {
        computeSampling();
    }

    public int getWidth(){
        return width;
    }

    public void computeSampling()
    {
        // Both factor arrays must hold at least count entries; factors are read as unsigned bytes,
        // so 0xFF counts as 255.
        int maxH = 0;
        int maxV = 0;
        for (int i = 0; i < count; i++) {
            if((getSampleBuffer()[i] & 0xff) > maxH){
                maxH = getSampleBuffer()[i] & 0xff;
            }
            if ((getRaw()[i] & 0xff) > maxV) {
                maxV = getRaw()[i] & 0xff;
            }
        }

        // The maxima are kept as signed bytes, so a factor above 127 reads back negative from
        // getMaxH or getMaxV.
        this.maxH = (byte)maxH;
        this.maxV = (byte)maxV;

        // Compute subsampled width and height for each component.
        this.xCoords = new int[count];
        this.yCoords = new int[count];

        // Each size is the frame size scaled by factor over maximum and rounded up by ceilDiv:
        // width 101 with factors 2, 1, 1 gives 101, 51, 51.
        for (int i = 0; i < count; i++) {
            this.getXCoords()[i] = JpegMath.ceilDiv((getSampleBuffer()[i] & 0xff) * width, maxH);
            this.getYCoords()[i] = JpegMath.ceilDiv((getRaw()[i] & 0xff) * height, maxV);
        }
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setRaw(byte[] raw) {
        this.raw = raw;
    }

    public byte[] getSampleBuffer() {
        return sampleBuffer;
    }

    public void setSampleBuffer(byte[] sampleBuffer) {
        this.sampleBuffer = sampleBuffer;
    }

    public byte getMaxV() {
        return maxV;
    }

    public int getHSamp() {
        return hSamp;
    }

    public void setHSamp(int hSamp) {
        this.hSamp = hSamp;
    }

    public int getHeight() {
        return height;
    }

    public int[] getXCoords() {
        return xCoords;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public byte getMaxH() {
        return maxH;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setMcuRows(int mcuRows) {
        this.mcuRows = mcuRows;
    }

    public int getOffset() {
        return offset;
    }

    public byte[] getRaw() {
        return raw;
    }

    public int[] getYCoords() {
        return yCoords;
    }

    public void setMcuCols(int mcuCols) {
        this.mcuCols = mcuCols;
    }

    public ScanComponent getCodec() {
        return codec;
    }

    public int getCursor() {
        return cursor;
    }

    /**
     * The bits per sample, as getHSamp.
     */
    public int getPrecision() {
        return hSamp;
    }

    /**
     * The bits per pixel: bits per sample times the component count.
     */
    public int getBitDepth() {
        // For 8-bit samples and 3 components this gives 24.
        return hSamp * count;
    }
}
