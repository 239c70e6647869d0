/*
 * Record holding a frame's numeric settings, a Bounds codec, a Frame payload and an IntRectangle
 * buffer. Every field except the buffer is a plain value set and read through accessors, with no
 * validation and no link between fields. The int fields read 0 and the references read null until
 * set. The buffer is the one object made in the constructor and is reached only through getBuffer
 * and writeTo.
 */
package app.codec.frame2;

import lib.common.geometry.Bounds;
import lib.common.geometry.IntRectangle;
import lib.common.model.Frame;

/**
 * 数据帧实体
 *
 */
public final class PacketFrame extends TypedRecord {

    // 长度
    private int length;

    // 标记
    private int flags;
    // 步幅
    private int stride;
    // 编号
    private int count;
    // 限制
    private int limit;
    // 模式
    private int mode;
    // 深度
    private int depth;
    // 容量
    private int capacity;
    // 层次
    private int level;

    // 区域
    private Bounds codec;
    // 负载
    private Frame payload;
    // 缓冲区
    private IntRectangle buffer;

    /**
     * The buffer is assigned only after the TypedRecord constructor returns, so it is null during
     * superclass construction; no setter replaces it later, and getBuffer returns the same object
     * for the frame's lifetime.
     */
    public PacketFrame(BaseNode2 node) {
        super(node);
        buffer = new IntRectangle();
    }

    public final void setLength(int length) {
        this.length = length;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final int getLength() {
        return this.length;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final IntRectangle getBuffer() {
        return this.buffer;
    }

    public final int getStride() {
        return this.stride;
    }

    public final void setCodec(Bounds codec) {
        this.codec = codec;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final Frame getPayload() {
        return this.payload;
    }

    public final int getMode() {
        return this.mode;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final void setPayload(Frame payload) {
        this.payload = payload;
    }

    public final void setStride(int stride) {
        this.stride = stride;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final Bounds getCodec() {
        return this.codec;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * Passes this frame's buffer to source.copyTo; a null source throws NullPointerException
     * before the buffer is touched.
     */
    public final void writeTo(IntRectangle source) {
        source.copyTo(this.buffer);
    }

    public final int getCapacity() {
        return this.capacity;
    }

    public final void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

}
