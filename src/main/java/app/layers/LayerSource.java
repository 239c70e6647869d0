package app.layers;

import app.model.Metrics;
import xmp.floatpair.FloatPair;

/**
 * 图层数据源接口。
 */
public interface LayerSource extends FloatPair {
    /**
     * 获取图层包含的首个项目。
     */
    Metrics getFirstItem();

    /**
     * 获取图层宽度。
     */
    int getWidth();

    /**
     * 获取图层高度。
     */
    int getHeight();
}
