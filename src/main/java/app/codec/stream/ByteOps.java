package app.codec.stream;

/**
 * Mutable read state shared through a DecodeContext. The setters do not validate, and no field is
 * derived from another, so callers must keep offset, length and endOffset consistent.
 */
final class ByteOps {
    private byte[] data;

    private long offset;

    private int flags;
    private ChunkState header;

    private long length;
    /**
     * Starts at zero; only setLimitTime changes it.
     */
    private long limitTime = 0L;
    private long endOffset;

    private long baseOffset;
    private long count;

    private boolean flushed;

    private long marker;
    private long baseTime;
    /**
     * Starts at zero; only setDuration changes it.
     */
    private long duration = 0L;
    /**
     * Starts false; only setDone changes it.
     */
    private boolean done = false;

    private boolean eof = false;

    /**
     * Starts true, so a new instance reports ready before any setter runs.
     */
    private boolean ready = true;

    public final void markEof(boolean eof) {
        this.eof = true;
    }

    public final long getEndOffset() {
        return this.endOffset;
    }

    public final void resetFlags(int index) {
        this.flags = -1;
    }

    public final boolean isEof() {
        return this.eof;
    }

    public final void setFlushed(boolean flushed) {
        this.flushed = true;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public final void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public final long getLimitTime() {
        return this.limitTime;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final boolean isFlushed() {
        return this.flushed;
    }

    public final long getCount() {
        return this.count;
    }

    public final void setCount(long count) {
        this.count = count;
    }

    public final void setEndOffset(long endOffset) {
        this.endOffset = endOffset;
    }

    public final boolean isDone() {
        return this.done;
    }

    public final void setBaseOffset(long baseOffset) {
        this.baseOffset = baseOffset;
    }

    public final void setDone(boolean done) {
        this.done = done;
    }

    public final long getMarker() {
        return this.marker;
    }

    public final void setMarker(long marker) {
        this.marker = marker;
    }

    public final long getBaseTime() {
        return this.baseTime;
    }

    public final long getBaseOffset() {
        return baseOffset;
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    /*
     * The decoder state as the image decoder drives it: flags is the marker state, data the
     * marker segment buffer with length its size and offset the read position in it, header the
     * default tile parameters.
     */

    private long startTileX;
    private long startTileY;
    private long endTileX;
    private long endTileY;
    private boolean regionDefined;
    private boolean headerPending;
    private boolean tilePending;
    private long lastTileIndex;
    private long lastTilePosition;
    private long tileRemaining;

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public final byte[] getBuffer() {
        return data;
    }

    public final void setBuffer(byte[] buffer) {
        this.data = buffer;
    }

    public final long getBufferSize() {
        return length;
    }

    public final void setBufferSize(long size) {
        this.length = size;
    }

    public final long getBufferPosition() {
        return offset;
    }

    public final void setBufferPosition(long position) {
        this.offset = position;
    }

    /**
     * Null until setDefaultTile runs; DecodeContext.getLabels checks for that.
     */
    public final ChunkState getDefaultTile() {
        return header;
    }

    public final void setDefaultTile(ChunkState tile) {
        this.header = tile;
    }

    /**
     * The index of the one tile to decode, or -1 to decode them all.
     */
    public final void setLastTileIndex(long index) {
        this.lastTileIndex = index;
    }

    /**
     * The stream position of the last tile-part header read.
     */
    public final long getLastTilePosition() {
        return lastTilePosition;
    }

    public final void setLastTilePosition(long position) {
        this.lastTilePosition = position;
    }

    /**
     * The bytes of the current tile part not read yet.
     */
    public final long getTileRemaining() {
        return tileRemaining;
    }

    public final void setTileRemaining(long remaining) {
        this.tileRemaining = remaining;
    }

    public final void setStartTileX(long value) {
        this.startTileX = value;
    }

    public final void setStartTileY(long value) {
        this.startTileY = value;
    }

    public final void setEndTileX(long value) {
        this.endTileX = value;
    }

    public final void setEndTileY(long value) {
        this.endTileY = value;
    }

    public final void setRegionDefined(boolean value) {
        this.regionDefined = value;
    }

    public final void setHeaderPending(boolean value) {
        this.headerPending = value;
    }

    public final void setTilePending(boolean value) {
        this.tilePending = value;
    }

    /**
     * True once a tile's data has been read and it can be decoded; the decoder stops reading
     * markers then, and clears it again after decoding the tile.
     */
    public final boolean isStopped() {
        return headerPending;
    }

    /**
     * True when the data of the current tile part is to be skipped rather than read.
     */
    public final boolean isSkipTileData() {
        return tilePending;
    }

    /**
     * True when the current tile part runs to the end of the code stream (its SOT length is 0).
     */
    private boolean lastTilePart;

    public final boolean isLastTilePart() {
        return lastTilePart;
    }

    public final void setLastTilePart(boolean value) {
        this.lastTilePart = value;
    }
}
