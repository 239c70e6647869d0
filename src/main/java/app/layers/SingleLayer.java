/*
 * Wraps one Metrics entry, reports itself loaded from construction, and serves getFirstItem and
 * both float values straight from that entry. Resizing, frame count and writing throw, and load
 * does nothing.
 */
package app.layers;

import app.exceptions.NotImplementedException;
import app.exceptions.NotSupportedException;
import app.geometry.AbstractLayer;
import app.io.streams.AsyncStream;
import app.model.Metrics;

/**
 * 表示仅包含单一记录的轻量图层实现。
 */
public final class SingleLayer extends AbstractLayer implements LayerSource {
    /**
     * Fixed at construction; every getter below reads from this one entry.
     */
    private final Metrics item;

    public SingleLayer(Metrics item) {
        this.item = item;
    }

    /**
     * 单层在构造后即视为完成加载。
     */
    @Override
    public final boolean isLoaded() {
        // There is nothing to parse, so this is true even though load does nothing.
        return true;
    }

    /**
     * 返回固定的数据大小。
     */
    @Override
    public final long getDataSize() {
        // Always 1024 * 1024 = 1048576.
        return 1024 * 1024;
    }

    /**
     * 单层不支持尺寸调整。
     */
    @Override
    public final void resizeInternal(int width, int height, int flags) {
        throw new NotImplementedException();
    }

    /**
     * 单层不支持获取帧数量。
     */
    @Override
    public final int getFrameCount() {
        throw new NotSupportedException();
    }

    /**
     * 单层不支持写入流。
     */
    @Override
    protected final void writeContent(AsyncStream stream) {
        throw new NotImplementedException();
    }

    /**
     * 获取单层包含的记录。
     */
    @Override
    public final Metrics getFirstItem() {
        return item;
    }

    /**
     * 获取单层的第一值，即比例参数。
     */
    @Override
    public final float getFirstValue() {
        // Read on every call, so the value follows whatever the entry reports at that moment.
        return item.getRatio();
    }

    /**
     * 单层不需要额外加载流程。
     */
    @Override
    public final void load() {

    }

    /**
     * 获取单层的第二值，即速率参数。
     */
    @Override
    public final float getSecondValue() {
        // Like the first value, read from the entry on each call with nothing cached.
        return item.getRate();
    }
}
