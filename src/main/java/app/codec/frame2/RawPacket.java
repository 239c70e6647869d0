/*
 * LayoutBase node that adds no state; it only forwards its BaseNode2 to the superclass.
 */
package app.codec.frame2;

/**
 * 原始数据块
 *
 */
public final class RawPacket extends LayoutBase {

    // 构造方法
    public RawPacket(BaseNode2 node) {
        super(node);
    }

}
