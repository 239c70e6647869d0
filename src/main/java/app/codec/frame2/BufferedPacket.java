/*
 * Integer-value node that also owns a private IntRectangle buffer; writeTo passes that buffer to
 * source.copyTo, and no getter here exposes it.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;

/**
 * 缓存数据，用于存放缓存数据的实体
 *
 */
public final class BufferedPacket extends IntValueBase {

    // 缓冲区
    private IntRectangle buffer = new IntRectangle();

    // 构造方法
    public BufferedPacket(BaseNode2 node) {
        super(node);
    }

    // 写入缓冲区
    public final void writeTo(IntRectangle source) {
        source.copyTo(buffer);
    }

}
