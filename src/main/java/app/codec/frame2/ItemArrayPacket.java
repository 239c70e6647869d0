/*
 * Node holding an array of Point2 items and an IntRectangle buffer. setItems keeps the caller's
 * array itself, so later changes to that array show through getItems. The buffer is created with
 * the object and handed to source.copyTo by writeTo.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;

/**
 * 数据集合，用于存放数据数组。
 *
 */
public final class ItemArrayPacket extends AbstractNode {

    // 构造方法
    public ItemArrayPacket() {
        super(85);
    }

    // 构造方法
    public ItemArrayPacket(BaseNode2 node) {
        super(node);
    }

    // 缓冲区
    private IntRectangle buffer = new IntRectangle();
    // 数据集合
    private Point2[] items;

    // 写入缓冲区
    public final void writeTo(IntRectangle source) {
        source.copyTo(this.buffer);
    }

    // 获取缓冲区
    public final IntRectangle getBuffer() {
        return buffer;
    }

    // 获取合集
    public final Point2[] getItems() {
        return items;
    }

    // 设置集合
    public final void setItems(Point2[] items) {
        this.items = items;
    }

}
