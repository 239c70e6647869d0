/*
 * BufferNode built from another BufferNode: it passes that node's getBuffer result to setBuffer
 * and owns its own VerticalMetricsTable, created per instance and returned by getReader.
 */
package app.codec.frame2;

import codec.state.VerticalMetricsTable;

/**
 * 链表读取器
 *
 */
public final class ReaderChainPacket extends BufferNode {

    // 读取器
    private VerticalMetricsTable reader = new VerticalMetricsTable();

    // 构造方法
    public ReaderChainPacket(BufferNode node) {
        super(node);
        setBuffer(node.getBuffer());
    }

    // 获取读取器
    public final VerticalMetricsTable getReader() {
        return reader;
    }
}
