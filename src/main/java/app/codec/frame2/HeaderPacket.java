/*
 * Node holding header details: a BlockWriter reference, an int tag, a size value and an
 * IntRectangle buffer. Each value is stored and read through a plain setter and getter. The
 * exception is the buffer, which is created with the object, never replaced, and changed through
 * writeTo.
 */
package app.codec.frame2;

import codec.state.BlockWriter;
import lib.common.geometry.IntRectangle;

/**
 * 头数据，用于存放头数据。
 *
 */
public final class HeaderPacket extends AbstractNode {

    // 构造方法
    public HeaderPacket() {
        super(71);
    }

    // 构造方法
    public HeaderPacket(BaseNode2 node) {
        super(node);
    }

    // 长度
    private int size8;
    // 标记
    private int tag;
    // 头部
    private BlockWriter header;
    // 缓冲区
    private IntRectangle buffer = new IntRectangle();

    // 获取头部
    public final BlockWriter getHeader() {
        return header;
    }

    // 获取缓冲区
    public final IntRectangle getBuffer() {
        return buffer;
    }

    // 设置头部
    public final void setHeader(BlockWriter header) {
        this.header = header;
    }

    // 设置标记
    public final void setTag(int tag) {
        this.tag = tag;
    }

    // 获取标记
    public final int getTag() {
        return tag;
    }

    // 设置长度
    public final void setSize7(int size) {
        // setSize7 and getSize7 both use the size8 field, so they form a matching pair despite the
        // differing digit.
        this.size8 = size;
    }

    // 写入
    public final void writeTo(IntRectangle source) {
        source.copyTo(buffer);
    }

    // 获取长度
    public final int getSize7() {
        return size8;
    }
}
