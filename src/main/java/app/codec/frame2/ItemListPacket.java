/*
 * Node keeping Point2 items as an array plus an IntRectangle buffer. getItems returns the very
 * array passed to setItems, or null before any call. getBuffer returns the one buffer made at
 * construction, which writeTo passes to source.copyTo.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;

/**
 * 收集列表，用于存放项集合
 *
 */
public final class ItemListPacket extends AbstractNode {

    // 构造方法
    public ItemListPacket() {
        super(87);
    }

    // 构造方法
    public ItemListPacket(BaseNode2 node) {
        super(node);
    }

    // 缓冲区
    private IntRectangle buffer = new IntRectangle();

    // 项目列表
    private Point2[] items;

    // 获取缓冲区
    public final IntRectangle getBuffer() {
        return buffer;
    }

    // 获取项目
    public final Point2[] getItems() {
        return items;
    }

    // 设置项目
    public final void setItems(Point2[] items) {
        this.items = items;
    }

    // 写入缓冲区
    public final void writeTo(IntRectangle source) {
        source.copyTo(buffer);
    }
}
