/*
 * Node holding Point2 items and an IntRectangle buffer, extending BaseNode2 directly rather than
 * AbstractNode. setBounds and setPoints are aliases that forward to writeTo and setItems, so
 * either naming reaches the same state. items is null until one of them is called.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;

/**
 * 块集合，用于存放项目块
 *
 */
public final class ItemBlockPacket extends BaseNode2 {

    // 构造方法
    public ItemBlockPacket() {
        super(88);
    }

    // 构造方法
    public ItemBlockPacket(BaseNode2 node) {
        super(node);
    }

    // 收集
    private Point2[] items;
    // 缓冲区
    private IntRectangle buffer = new IntRectangle();

    // 获取缓冲区
    public final IntRectangle getBuffer() {
        return buffer;
    }

    // 获取收集
    public final Point2[] getItems() {
        return items;
    }

    // 设置收集
    public final void setItems(Point2[] items) {
        this.items = items;
    }

    // 写入缓冲区
    public final void writeTo(IntRectangle source) {
        source.copyTo(buffer);
    }

    public final void setBounds(IntRectangle value) {
        writeTo(value);
    }

    public final void setPoints(Point2[] value) {
        setItems(value);
    }
}
