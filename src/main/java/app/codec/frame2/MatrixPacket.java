/*
 * Node holding a two-dimensional Point2 grid and an IntRectangle buffer. setGrid keeps the outer
 * array as given, so its rows may differ in length or be null. The buffer object is fixed for the
 * instance and handed to source.copyTo by writeTo.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;

/**
 * 矩阵数据，用于存放矩阵数据
 *
 */
public final class MatrixPacket extends AbstractNode {

    // 构造方法
    public MatrixPacket() {
        super(90);
    }

    // 构造方法
    public MatrixPacket(BaseNode2 node) {
        super(node);
    }

    // 缓冲
    private IntRectangle buffer = new IntRectangle();
    // 矩阵
    private Point2[][] grid;

    // 获取缓冲区
    public final IntRectangle getBuffer() {
        return buffer;
    }

    // 设置矩阵
    public final void setGrid(Point2[][] grid) {
        this.grid = grid;
    }

    // 获取矩阵
    public final Point2[][] getGrid() {
        return grid;
    }

    // 写入缓冲区
    public final void writeTo(IntRectangle source) {
        source.copyTo(buffer);
    }

}
