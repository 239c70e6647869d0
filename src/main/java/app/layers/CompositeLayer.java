/*
 * Parses a catalog from the source stream lazily and exposes each entry as a SingleLayer child.
 * getRoot and getChildren go through ensureLoaded, which calls load once. load sets the loaded
 * flag before parsing and clears it if parsing throws, so a later access tries again. The session
 * handle taken during parsing is kept until onDispose releases it. The value getters delegate to
 * the first child, while resizing, frame count and writing throw.
 */
package app.layers;

import app.mapping.IndexedList;
import css.builder.RuleBuilder;
import app.arrays.dynamic.Disposable;
import app.serial.context.TypeContext;
import app.exceptions.NotImplementedException;
import app.exceptions.NotSupportedException;
import app.format.bitmap.ChunkReader;
import lib.common.internal.imaging.PrecisionReader;
import app.session.Session;
import app.session.SessionFactory;
import app.dex.util.access.TypeUtil;
import app.geometry.AbstractLayer;
import lib.common.geometry.OffsetStream;
import app.io.streams.AsyncStream;
import app.model.Catalog;
import app.model.Metrics;

/**
 * 表示由多个单层组成的组合图层，并负责在首次访问时完成内部加载。
 */
public final class CompositeLayer extends AbstractLayer implements LayerSource {

    private final OffsetStream source;
    private Catalog root;
    /**
     * Null until load reaches takeHandle, and null again after onDispose.
     */
    private Disposable handle;
    private SingleLayer[] children;
    private boolean loaded = false;

    /**
     * 使用指定的数据流创建图层实例。
     */
    public CompositeLayer(OffsetStream source) {
        this.source = source;
    }

    /**
     * 获取内部单层数组。
     */
    private SingleLayer[] getChildren() {
        ensureLoaded();
        return children;
    }

    /**
     * 获取解析后的根目录节点。
     */
    private Catalog getRoot() {
        ensureLoaded();
        return root;
    }

    /**
     * 在首次访问时触发懒加载。
     */
    private synchronized void ensureLoaded() {
        // ensureLoaded and load both synchronize on this instance, so concurrent first accesses
        // parse only once.
        if (!loaded) {
            load();
            loaded = true;
        }
    }

    /**
     * 判断图层是否已经加载完成。
     */
    @Override
    public final boolean isLoaded() {
        // Reads the flag without locking; it turns true as soon as load begins parsing.
        return loaded;
    }

    /**
     * 释放图层占用的资源并清理内部句柄。
     */
    @Override
    protected final void onDispose() {
        if (handle != null) {
            handle.dispose();
            // Clearing the field keeps a second onDispose call from disposing the handle again;
            // the base cleanup always runs afterwards.
            handle = null;
        }
        super.onDispose();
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
     * 组合图层不支持尺寸调整。
     */
    @Override
    public final void resizeInternal(int width, int height, int flags) {
        throw new NotImplementedException();
    }

    /**
     * 组合图层不支持获取帧数量。
     */
    @Override
    public final int getFrameCount() {
        throw new NotSupportedException();
    }

    /**
     * 组合图层不支持写入流。
     */
    @Override
    protected final void writeContent(AsyncStream stream) {
        throw new NotImplementedException();
    }

    /**
     * 获取根目录中的首个条目，为空时返回 null。
     */
    @Override
    public final Metrics getFirstItem() {
        // getRoot triggers loading, and an empty catalog yields null instead of an index error.
        if (getRoot().getEntries().size() == 0) {
            return null;
        }
        return getRoot().getEntries().get(0);
    }

    /**
     * 获取组合图层首个子图层的第一值。
     */
    @Override
    public final float getFirstValue() {
        final SingleLayer[] layers = getChildren();
        if (layers.length == 0) {
            // With no children, the value TypeUtil returns for int is unboxed and widened to
            // float.
            return (Integer) TypeUtil.defaultValue(int.class);
        }
        return layers[0].getFirstValue();
    }

    /**
     * 解析内部目录并为每个条目构建对应的单层实例。
     */
    @Override
    public final synchronized void load() {
        if (loaded) {
            return;
        }

        // Set before parsing so a reentrant call returns early instead of parsing again.
        loaded = true;
        try {
            PrecisionReader precisionReader = new PrecisionReader(source.getStream());
            ChunkReader chunkReader = new ChunkReader();

            // The current context builds the session here and is also handed to every child below.
            Session session = SessionFactory.create(getCurrentContext());
            RuleBuilder ruleBuilder = new RuleBuilder(session);
            chunkReader.parseAll(new TypeContext(precisionReader, ruleBuilder));
            root = ruleBuilder.getTree();
            handle = session.takeHandle();

            IndexedList<Metrics> directories = root.getEntries();
            // Creates one child per catalog entry, in order; with 3 entries, children[0] wraps
            // entry 0, the same entry getFirstItem returns.
            children = new SingleLayer[directories.size()];

            for (int i = 0; i < children.length; i++) {
                children[i] = new SingleLayer(directories.get(i));
                children[i].setContext(getCurrentContext());
            }
        } catch (RuntimeException e) {
            // The flag is reset before rethrowing so the next accessor retries the parse.
            loaded = false;
            throw e;
        }
    }

    /**
     * 获取组合图层首个子图层的第二值。
     */
    @Override
    public final float getSecondValue() {
        final SingleLayer[] layers = getChildren();
        if (layers.length == 0) {
            return (Integer) TypeUtil.defaultValue(int.class);
        }
        return layers[0].getSecondValue();
    }
}
