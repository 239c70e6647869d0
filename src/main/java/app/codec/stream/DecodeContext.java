package app.codec.stream;

import lib.common.geometry.DoublePoint;

/**
 * Per-decode bundle passed to block handlers. All fields are plain references that start as null
 * or zero, and nothing here checks them.
 */
public class DecodeContext {
    private ComponentImage segment;
    private ByteOps state;

    private int depth;
    private ComponentImage pendingSegment;

    private BaseSampleDecoder callback;
    private SegmentInfo metadata;

    private Container2 sink;

    private boolean total;

    public void setState(ByteOps state) {
        this.state = state;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public ComponentImage getSegment() {
        return segment;
    }

    public void setCallback(BaseSampleDecoder callback) {
        this.callback = callback;
    }

    public int getDepth() {
        return depth;
    }

    public void setPendingSegment(ComponentImage pendingSegment) {
        this.pendingSegment = pendingSegment;
    }

    /**
     * Always returns null.
     */
    public DoublePoint getMeasure() {
        return null;
    }

    public BaseSampleDecoder getCallback() {
        return callback;
    }

    /**
     * Returns null when the state, its header or the header's labels are null; otherwise returns
     * the header's array itself.
     */
    public String[] getLabels() {
        if (this.state != null) {
            if(this.state.getHeader() != null && this.state.getHeader().getLabels() != null) {
                return this.state.getHeader().getLabels();
            }
            return null;
        } else {
            return null;
        }
    }

    public Container2 getSink() {
        return sink;
    }

    public ByteOps getState() {
        return state;
    }

    public void setSegment(ComponentImage segment) {
        this.segment = segment;
    }

    public SegmentInfo getMetadata() {
        return metadata;
    }

    public void setSink(Container2 sink) {
        this.sink = sink;
    }

    public ComponentImage getPendingSegment() {
        return pendingSegment;
    }

    public void setMetadata(SegmentInfo metadata) {
        this.metadata = metadata;
    }

    /**
     * Sets the index of the code stream, as setMetadata.
     */
    public void setSegmentInfo(SegmentInfo value) {
        setMetadata(value);
    }

    /**
     * The coding parameters of the image, held as the sink.
     */
    public Container2 getContainer() {
        return sink;
    }

    public void setContainer(Container2 container) {
        this.sink = container;
    }

    /**
     * The number of the tile being decoded, held as the depth.
     */
    public int getCurrentTile() {
        return depth;
    }

    public void setCurrentTile(int tile) {
        this.depth = tile;
    }

    public ComponentImage getImage() {
        return segment;
    }

    public ComponentImage getOutputImage() {
        return pendingSegment;
    }

    public void setImage(ComponentImage image) {
        this.segment = image;
    }

    public void setOutputImage(ComponentImage image) {
        this.pendingSegment = image;
    }

    public BaseSampleDecoder getTileCodec() {
        return callback;
    }

    public void setTileCodec(BaseSampleDecoder codec) {
        this.callback = codec;
    }

    public boolean getTotal() {
        return total;
    }

    public SegmentInfo getStreamIndex() {
        return metadata;
    }
}
