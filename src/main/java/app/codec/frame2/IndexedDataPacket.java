/*
 * Node pairing byte data with an array of Point2 items and an IntRectangle buffer. It has only the
 * constructor that takes a BaseNode2. data and items are kept by reference and read null until
 * set. The buffer is allocated per instance and passed to source.copyTo by writeTo.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;

/**
 * 数据收集，用于存放数据收集。
 *
 */
public final class IndexedDataPacket extends AbstractNode {

    // 构造方法
    public IndexedDataPacket(BaseNode2 node) {
        super(node);
    }

    // 源数据
    private byte[] data;
    // 缓冲区
    private IntRectangle buffer = new IntRectangle();
    // 收集
    private Point2[] items;

    // 设置数据
    public final void setData(byte[] data) {
        this.data = data;
    }

    // 获取缓冲区
    public final IntRectangle getBuffer() {
        return buffer;
    }

    // 获取收集
    public final Point2[] getItems() {
        return items;
    }

    // 获取数据
    public final byte[] getData() {
        return data;
    }

    // 写入缓冲区
    public final void writeTo(IntRectangle source) {
        source.copyTo(buffer);
    }

    // 设置收集
    public final void setItems(Point2[] items) {
        this.items = items;
    }

}
