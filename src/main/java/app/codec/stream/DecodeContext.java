/*
 * Carries the state handed to each BlockDecoder.decodeBlock call: a ByteOps marker state, a
 * current tile number, an input and an output ComponentImage, a BaseSampleDecoder, a SegmentInfo
 * and a Container2. Most fields have two differently named accessor pairs that read and write the
 * same field, so a value stored under one name comes back under the other. getLabels is the one
 * method that branches. It reaches through the ByteOps state into that state's default tile.
 */
package app.codec.stream;

import lib.common.geometry.DoublePoint;

public class DecodeContext {
    /**
     * Read and written by both getSegment/setSegment and getImage/setImage.
     */
    private ComponentImage image;
    private ByteOps state;

    /**
     * Shared by the depth and current-tile accessors, so setDepth(3) makes getCurrentTile return
     * 3. It stays 0 until either setter runs.
     */
    private int currentTile;
    /**
     * Shared by setPendingSegment/getPendingSegment and setOutputImage/getOutputImage.
     */
    private ComponentImage outputImage;

    /**
     * Shared by setCallback/getCallback and setTileCodec/getTileCodec.
     */
    private BaseSampleDecoder tileCodec;
    /**
     * Written by setMetadata or setSegmentInfo, and read by getMetadata or getStreamIndex.
     */
    private SegmentInfo streamIndex;

    /**
     * Shared by setSink/getSink and setContainer/getContainer.
     */
    private Container2 container;

    private boolean total;

    public void setState(ByteOps state) {
        this.state = state;
    }

    public void setDepth(int depth) {
        this.currentTile = depth;
    }

    public ComponentImage getSegment() {
        return image;
    }

    public void setCallback(BaseSampleDecoder callback) {
        this.tileCodec = callback;
    }

    public int getDepth() {
        return currentTile;
    }

    public void setPendingSegment(ComponentImage pendingSegment) {
        this.outputImage = pendingSegment;
    }

    public DoublePoint getMeasure() {
        return null;
    }

    public BaseSampleDecoder getCallback() {
        return tileCodec;
    }

    /**
     * Returns the default tile's own labels array. It returns null in three cases: no state has
     * been set, the state has no default tile yet, or that tile's labels are null. Callers must
     * therefore handle null even after setState.
     */
    public String[] getLabels() {
        if (this.state != null) {
            if(this.state.getDefaultTile() != null && this.state.getDefaultTile().getLabels() != null) {
                return this.state.getDefaultTile().getLabels();
            }
            return null;
        } else {
            return null;
        }
    }

    public Container2 getSink() {
        return container;
    }

    public ByteOps getState() {
        return state;
    }

    public void setSegment(ComponentImage segment) {
        this.image = segment;
    }

    public SegmentInfo getMetadata() {
        return streamIndex;
    }

    public void setSink(Container2 sink) {
        this.container = sink;
    }

    public ComponentImage getPendingSegment() {
        return outputImage;
    }

    public void setMetadata(SegmentInfo metadata) {
        this.streamIndex = metadata;
    }

    /**
     * Sets the index of the code stream, as setMetadata.
     */
    public void setSegmentInfo(SegmentInfo value) {
        setMetadata(value);
    }

    /**
     * The coding parameters of the image, as getSink gives them.
     */
    public Container2 getContainer() {
        return container;
    }

    public void setContainer(Container2 container) {
        this.container = container;
    }

    /**
     * The number of the tile being decoded, as getDepth gives it.
     */
    public int getCurrentTile() {
        return currentTile;
    }

    public void setCurrentTile(int tile) {
        this.currentTile = tile;
    }

    public ComponentImage getImage() {
        return image;
    }

    public ComponentImage getOutputImage() {
        return outputImage;
    }

    public void setImage(ComponentImage image) {
        this.image = image;
    }

    public void setOutputImage(ComponentImage image) {
        this.outputImage = image;
    }

    public BaseSampleDecoder getTileCodec() {
        return tileCodec;
    }

    public void setTileCodec(BaseSampleDecoder codec) {
        this.tileCodec = codec;
    }

    public boolean getTotal() {
        return total;
    }

    public SegmentInfo getStreamIndex() {
        return streamIndex;
    }
}
