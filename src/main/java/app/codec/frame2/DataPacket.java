/*
 * Node carrying raw byte data, an array of Point2 items and an IntRectangle buffer. data and items
 * are kept by reference as given, with no copy, and stay null until set. The buffer exists from
 * construction, is never replaced, and changes only through writeTo.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;

/**
 * 数据块，用于存放数据
 *
 */
public final class DataPacket extends AbstractNode {

    // 构造方法
    public DataPacket() {
        super(56);
    }

    // 构造方法
    public DataPacket(BaseNode2 node) {
        super(node);
    }

    // 缓冲区
    private IntRectangle buffer = new IntRectangle();

    // 源数据
    private byte[] data;
    // 数据收集
    private Point2[] items;

    // 设置收集
    public final void setItems(Point2[] items) {
        this.items = items;
    }
    // 获取缓冲区
    public final IntRectangle getBuffer() {
        return buffer;
    }

    // 设置数据
    public final void setData(byte[] data) {
        this.data = data;
    }

    // 获取收集
    public final Point2[] getItems() {
        return items;
    }

    // 写入缓冲区
    public final void writeTo(IntRectangle source) {
        source.copyTo(buffer);
    }

    // 获取数据
    public final byte[] getData() {
        return data;
    }

}
