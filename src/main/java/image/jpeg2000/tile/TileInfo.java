/*
 * Mutable record of one tile's decoding parameters: bounds, layer and decomposition counts,
 * offsets and lengths, code block width, bit and sample depths, segment settings, the resolution
 * array and a StreamCounters coding style. It has no logic: each setter stores its argument
 * unchanged and each getter returns the field, with no range checks and no derived values. Callers
 * must keep related fields consistent themselves, such as offsets with lengths and bounds with the
 * resolutions.
 */
package image.jpeg2000.tile;

import app.codec.stream.StreamCounters;

public class TileInfo {

    private byte flags;
    private short layerCount;
    /**
     * Tile bounds are independent longs; nothing keeps X0 at or below X1, or Y0 at or below Y1.
     */
    private long tileX0;
    private long tileY0;
    private long tileX1;
    private long tileY1;
    private int depth;
    /**
     * Offsets and lengths are separate fields; headerEnd is not computed from headerLength or
     * dataOffset, so each must be set on its own.
     */
    private long dataOffset;
    private long dataLength;
    private long headerLength;
    private long headerEnd;
    /**
     * decompLevels is not tied to the length of the resolutions array; setting one leaves the
     * other unchanged.
     */
    private int decompLevels;
    private int codeBlockWidth;
    /**
     * totalSize is stored as given, not summed from the other sizes.
     */
    private long totalSize;
    /**
     * Kept by reference: getResolutions returns the caller's array, so element changes made
     * through either reference are seen by both.
     */
    private Resolution[] resolutions;
    private StreamCounters codingStyle;
    /**
     * getSampleDepths likewise returns the stored array itself, not a copy.
     */
    private short[] sampleDepths;
    private long bodyOffset;
    private long componentOffset;
    private int bitDepth;
    /**
     * segmentSize and segmentLimit are stored independently, and neither setter checks one against
     * the other.
     */
    private int segmentSize;
    private int segmentLimit;

    public int getCodeBlockWidth() {
        return codeBlockWidth;
    }

    public void setDataOffset(long dataOffset) {
        this.dataOffset = dataOffset;
    }

    public void setTileY0(long tileY0) {
        this.tileY0 = tileY0;
    }

    public void setTileX1(long tileX1) {
        this.tileX1 = tileX1;
    }

    public byte getFlags() {
        return flags;
    }

    public void setHeaderEnd(long headerEnd) {
        this.headerEnd = headerEnd;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public Resolution[] getResolutions() {
        return resolutions;
    }

    public void setLayerCount(short layerCount) {
        this.layerCount = layerCount;
    }

    public void setDataLength(long dataLength) {
        this.dataLength = dataLength;
    }

    public void setCodingStyle(StreamCounters codingStyle) {
        this.codingStyle = codingStyle;
    }

    public long getHeaderLength() {
        return headerLength;
    }

    public void setHeaderLength(long headerLength) {
        this.headerLength = headerLength;
    }

    public void setSegmentLimit(int segmentLimit) {
        this.segmentLimit = segmentLimit;
    }

    public long getBodyOffset() {
        return bodyOffset;
    }

    public long getDataOffset() {
        return dataOffset;
    }

    public int getDepth() {
        return depth;
    }

    public long getTileY1() {
        return tileY1;
    }

    public int getDecompLevels() {
        return decompLevels;
    }

    public StreamCounters getCodingStyle() {
        return codingStyle;
    }

    public long getComponentOffset() {
        return componentOffset;
    }

    public void setTileX0(long tileX0) {
        this.tileX0 = tileX0;
    }

    public void setSegmentSize(int segmentSize) {
        this.segmentSize = segmentSize;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public void setDecompLevels(int decompLevels) {
        this.decompLevels = decompLevels;
    }

    public void setSampleDepths(short[] sampleDepths) {
        this.sampleDepths = sampleDepths;
    }

    public void setTileY1(long tileY1) {
        this.tileY1 = tileY1;
    }

    public void setBodyOffset(long bodyOffset) {
        this.bodyOffset = bodyOffset;
    }

    public short getLayerCount() {
        return layerCount;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getSegmentLimit() {
        return segmentLimit;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public long getTileX0() {
        return tileX0;
    }

    public int getSegmentSize() {
        return segmentSize;
    }

    public void setResolutions(Resolution[] resolutions) {
        this.resolutions = resolutions;
    }

    public void setCodeBlockWidth(int codeBlockWidth) {
        this.codeBlockWidth = codeBlockWidth;
    }

    public long getTileX1() {
        return tileX1;
    }

    public short[] getSampleDepths() {
        return sampleDepths;
    }

    public long getHeaderEnd() {
        return headerEnd;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setComponentOffset(long componentOffset) {
        this.componentOffset = componentOffset;
    }

    public long getTileY0() {
        return tileY0;
    }

    public long getDataLength() {
        return dataLength;
    }
}
