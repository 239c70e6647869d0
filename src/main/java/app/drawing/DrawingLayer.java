/*
 * Paints drawing records through the painter list inherited from the raster base class, taking
 * width, height and start and end placement from the PageSettings held in canvas. cacheData reads
 * records from the base stream only once, guarded by the loaded flag, and flushPending simply
 * forces that read. render updates the canvas depth from the painter list whenever a BaseRecord
 * arrives, then hands the record to the painter. createRasterizer draws this layer's stream into a
 * PathPainter built on the same canvas, and writeContent serializes the layer through a
 * RecordWriter.
 */
package app.drawing;

import lib.common.model.BaseRecord;
import lib.common.model.BaseValue;
import app.exceptions.NotImplementedException;
import app.binary.codec.StreamReader;
import app.binary.codec.RecordWriter;
import app.dex.util.access.TypeUtil;
import lib.common.internal.rasterizer.MetaFileRasterizer;
import insn.offsets.InsnOffsets;
import app.arrays.dynamic.Converter;
import app.page.model.PageSettings;
import app.jpeg.convert.BaseMapOverlay;
import app.graphics.emf.PathPainter;
import app.render.impl.AbstractRasterPainter;
import app.render.impl.DefaultPainter;
import codec.model.Counter;
import codec.model.LegacyBase;
import app.io.streams.AsyncStream;
import lib.common.geometry.Color2;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.OffsetStream;

/**
 * 基于页面设置的矢量绘图图层。
 */
public class DrawingLayer extends AbstractRasterPainter {

    /**
     * Set only after drainTo returns normally, so if reading throws the flag stays false and the
     * next cacheData call reads again.
     */
    private boolean loaded;
    /**
     * Defaults to a fresh PageSettings, so the size getters work on a layer made with the plain
     * constructor; wrapCanvas replaces it.
     */
    private PageSettings canvas = new PageSettings();


    /**
     * 使用给定的页面设置创建绘图图层实例。
     */
    public static DrawingLayer wrapCanvas(PageSettings wrapper) {
        DrawingLayer layer = new DrawingLayer();
        // The reference is stored as is, so later setDepth, placeStart and placeEnd calls act on
        // the caller's own settings object.
        layer.canvas = wrapper;
        return layer;
    }

    /**
     * 绘制列表非空时视为已加载。
     */
    @Override
    public boolean isReadOnly() {
        // True as soon as the painter list holds one entry, whatever the loaded flag says.
        return getPainter().size() > 0;
    }

    /**
     * 已读入内存的绘制列表非空时为真，与 isReadOnly 相同。
     */
    public final boolean isCached() {
        return isReadOnly();
    }

    /**
     * 获取绘制命令列表。
     */
    public final DefaultPainter getCommands() {
        return getPainter();
    }

    /**
     * 获取页面设置。
     */
    public final PageSettings getCanvas2() {
        return canvas;
    }

    /**
     * 返回固定的数据大小。
     */
    @Override
    public long getDataSize() {
        // Always 1024 * 32 = 32768.
        return 1024 * 32;
    }

    /**
     * 处理一条记录；遇到 BaseRecord 时先根据绘制列表更新页面深度。
     */
    public final int render(BaseValue record) {

        // Only BaseRecord values trigger the depth update; any other value goes straight to paint
        // below.
        if (TypeUtil.isType(record, BaseRecord.class)) {
            DefaultPainter painters = getPainter();
            InsnOffsets.fixList(painters);
            // The depth comes from the list after fixList has processed it, so the two calls must
            // stay in this order.
            canvas.setDepth(InsnOffsets.maxDepthOf(painters));
        }

        return getPainter().paint(record);
    }


    /**
     * 设置页面的起止位置。
     */
    @Override
    public void resizeInternal(int x1, int y1, int flags) {
        final PageSettings wrappers = canvas;
        // x1 becomes the start and y1 the end; flags is not used.
        wrappers.placeStart(x1);
        wrappers.placeEnd(y1);
    }

    /**
     * 不支持获取帧数量。
     */
    @Override
    public int getFrameCount() {
        throw new NotImplementedException();
    }

    /**
     * 由颜色、宽度、高度三个参数创建配置；参数不符时交给父类处理。
     */
    @Override
    public AbstractImageOptions createOptions(Object[] values) {
        // Any array whose length is not exactly 3 goes to the base class unchanged.
        if (values.length != 3) return super.createOptions(values);

        Color2 color;
        int w, h;

        color = new Color2();
        try {
            // Element 0 must pass castClass to Color2 and copyTo into a new Color2; any
            // RuntimeException here falls back to the base class.
            TypeUtil.castClass(values[0], Color2.class).copyTo(color);
        } catch (RuntimeException ex) {
            return super.createOptions(values);
        }

        try {
            // Width and height are converted one at a time, and each failure falls back on its
            // own; for example, {color, 10, "x"} gets past the width and returns the base result
            // at the height.
            w = Converter.toInt32(values[1]);
        } catch (RuntimeException ex) {
            return super.createOptions(values);
        }

        try {
            h = Converter.toInt32(values[2]);
        } catch (RuntimeException ex) {
            return super.createOptions(values);
        }

        // A Counter is built here, so createRasterizer can later read its count when these options
        // come back.
        LegacyBase options = new Counter();
        options.getFill().setColor(color);
        options.setWidth(w);
        options.setHeight(h);

        return options;
    }

    /**
     * 将图层写入流。
     */
    @Override
    protected final void writeContent(AsyncStream stream) {
        // The wrapper is closed in finally, so it is released even if writeRecord throws.
        OffsetStream base = new OffsetStream(stream);
        try {
            RecordWriter writer = new RecordWriter(base);
            writer.writeRecord(this);
        } finally {
            base.close();
        }
    }

    /**
     * 获取页面高度。
     */
    @Override
    public int getHeight() {
        return canvas.getHeight();
    }

    /**
     * 获取页面宽度。
     */
    @Override
    public int getWidth() {
        return canvas.getWidth();
    }

    /**
     * 首次调用时从数据源读取记录。
     */
    @Override
    public void cacheData() {
        // The disposal check runs before the loaded test, so it applies on every call, including
        // after the data is cached.
        ensureNotDisposed();

        if (loaded) return;

        StreamReader reader = new StreamReader(getStream().getStream());
        try {
            reader.drainTo(this);
        } finally {
            // restoreMark runs whether drainTo succeeds or throws.
            reader.restoreMark();
        }

        loaded = true;
    }

    /**
     * 在图像自身的流被覆盖前先读入记录。
     */
    @Override
    public void flushPending() {
        cacheData();
    }

    /**
     * 使用指定配置创建栅格化结果。
     */
    @Override
    public final BaseMapOverlay createRasterizer(LegacyBase options) {
        Counter box = TypeUtil.asType(options, Counter.class);
        // When asType yields null, as it does for options that are not a Counter, the tessellation
        // value is 0.
        int tesselation = (box != null) ? box.getCount() : 0;

        final BaseMapOverlay paint = new PathPainter(canvas);

        // Renders this layer's stream into the painter's base group with that tessellation value.
        MetaFileRasterizer.renderTo(paint.getBaseGroup(), this, getStream(), tesselation);

        return paint;
    }

}
