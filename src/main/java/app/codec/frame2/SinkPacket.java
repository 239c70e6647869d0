/*
 * Node recording a sink point with an int id and an int length. The Point2 is created by the
 * instance initializer, so it exists after construction. writeTo passes it to source.copyTo, and
 * getSink returns that same object each time.
 */
package app.codec.frame2;

import lib.common.geometry.Point2;

/**
 * 数据接收点
 *
 */
public final class SinkPacket extends AbstractNode {

    // 构造方法
    public SinkPacket(BaseNode2 node) {
        super(node);
    }

    // 长度
    private int length;
    // 编号
    private int id;
    // 接收点
    private Point2 sink;

    // 设置编号
    public final void setId(int id) {
        this.id = id;
    }

    // 写入点
    public final void writeTo(Point2 source) {
        source.copyTo(this.sink);
    }

    // 获取长度
    public final int getLength() {
        return length;
    }

    // 获取编号
    public final int getId() {
        return id;
    }

    // 获取接收点
    public final Point2 getSink() {
        return sink;
    }

    // 设置长度
    public final void setLength(int len) {
        this.length = len;
    }

    {
        sink = new Point2();
    }
}
