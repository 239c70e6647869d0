/*
 * Node holding a String label together with int and float layout values and an IntRectangle
 * buffer. Every scalar field is a plain stored value with a matching setter and getter. Nothing
 * checks ranges or ties the fields together; ints and floats start at 0 and the label starts null.
 * The buffer is created with the object, never replaced, and handed to source.copyTo by writeTo.
 */
package app.codec.frame2;

import lib.common.geometry.IntRectangle;

/**
 * 带比例的标签实体
 *
 */
public final class ScaledLabelPacket extends AbstractNode {

    // 构造方法
    public ScaledLabelPacket(BaseNode2 node) {
        super(node);
    }

    // 比例
    private int scale;
    // 标签
    private String label;
    // 度量
    private int kind;
    // 比率
    private float ratio;
    // 偏移
    private float offset;
    // 宽度
    private int span;
    // 排序
    private int rank;
    // 编号
    private int order;
    // 缓冲区
    private IntRectangle buffer = new IntRectangle();

    // 设置编号
    public final void setOrder(int order) {
        // order and rank are separate fields, so setting one leaves the other unchanged.
        this.order = order;
    }

    // 设置偏移
    public final void setOffset(float offset) {
        this.offset = offset;
    }

    // 获取比率
    public final float getRatio() {
        return this.ratio;
    }

    // 获取排序
    public final int getRank() {
        return this.rank;
    }

    // 获取缓冲区
    public final IntRectangle getBuffer() {
        return this.buffer;
    }

    // 获取编号
    public final int getOrder() {
        return this.order;
    }

    // 获取标签
    public final String getLabel() {
        return this.label;
    }

    // 设置标签
    public final void setLabel(String label) {
        this.label = label;
    }

    // 获取偏移
    public final float getOffset() {
        return this.offset;
    }

    // 写入缓冲区
    public final void writeTo(IntRectangle source) {
        source.copyTo(this.buffer);
    }

    // 设置排序
    public final void setRank(int rank) {
        this.rank = rank;
    }

    // 设置比率
    public final void setRatio(float ratio) {
        // Any float is stored as given, including NaN or infinity, because no check is made.
        this.ratio = ratio;
    }

    // 获取度量
    public final int getKind() {
        return this.kind;
    }

    // 设置度量
    public final void setKind(int kind) {
        this.kind = kind;
    }

    // 设置宽度
    public final void setSpan(int span) {
        // span is an int while ratio and offset are floats, so a fractional width cannot be stored
        // here.
        this.span = span;
    }

    // 获取比例
    public final int getScale() {
        return this.scale;
    }

    // 获取宽度
    public final int getSpan() {
        return this.span;
    }

    // 设置比例
    public final void setScale(int scale) {
        this.scale = scale;
    }

}
