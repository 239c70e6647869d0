/*
 * Integer-value node with its own int priority, which is 0 until setPriority is called, and a
 * private IntRectangle buffer that only writeTo reaches, since no getter exposes it.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;

/**
 * 优先数据块，用于存放优先数据
 *
 */
public final class PriorityPacket extends IntValueBase {

    // 构造方法
    public PriorityPacket(BaseNode2 node) {
        super(node);
    }

    // 缓冲区
    private IntRectangle buffer = new IntRectangle();
    // 优先索引
    private int priority;

    // 获取优先索引
    public final int getPriority() {
        return priority;
    }

    // 设置索引
    public final void setPriority(int value) {
        priority = value;
    }

    // 写入缓冲区
    public final void writeTo(IntRectangle source) {
        source.copyTo(buffer);
    }
}
