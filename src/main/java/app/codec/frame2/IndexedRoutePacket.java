/*
 * Node storing a route entry: an int index, an int weight and an ExtensionRecord handler, each set
 * and read through plain accessors. The ints start at 0 and the handler at null. Nothing here
 * checks ranges or links the three values.
 */
package app.codec.frame2;

import lib.common.model.ExtensionRecord;

/**
 * 路由索引
 *
 */
public final class IndexedRoutePacket extends AbstractNode {

    // 构造方法
    public IndexedRoutePacket(BaseNode2 node) {
        super(node);
    }

    // 索引
    private int index;
    // 权重
    private int weight;
    // 处理器
    private ExtensionRecord handler;

    // 设置索引
    public final void setIndex(int index) {
        this.index = index;
    }

    // 设置处理器
    public final void setHandler(ExtensionRecord handler) {
        this.handler = handler;
    }

    // 获取索引
    public final int getIndex() {
        return index;
    }

    // 获取处理器
    public final ExtensionRecord getHandler() {
        return this.handler;
    }

    // 获取权重
    public final int getWeight() {
        return weight;
    }
    
    // 设置权重
    public final void setWeight(int weight) {
    	this.weight=weight;
    }
    
}
