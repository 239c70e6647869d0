/*
 * Packet node holding one IntRectangle buffer; writeTo and its alias setBounds both pass that
 * buffer to source.copyTo, and getBuffer returns the same buffer object.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;

/**
 * 包含缓冲区数据的节点
 *
 */
public final class BufferOnlyPacket extends AbstractNode {

    // 构造方法
    public BufferOnlyPacket() {
        super(42);
    }

    // 构造方法
    public BufferOnlyPacket(BaseNode2 node) {
        super(node);
    }

    // 缓冲区
    private IntRectangle buffer;

    // 写入缓冲区
    public final void writeTo(IntRectangle source) {
        source.copyTo(this.buffer);
    }

    // 获取缓冲区
    public final IntRectangle getBuffer() {
        return buffer;
    }

    // 初始化缓冲区
    {
        // This initializer block runs for both constructors, and no later code reassigns buffer,
        // so it is never null after construction.
        buffer = new IntRectangle();
    }

    public final void setBounds(IntRectangle value) {
        writeTo(value);
    }
}
