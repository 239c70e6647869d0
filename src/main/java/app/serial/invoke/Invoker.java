package app.serial.invoke;

import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.ArgumentException2;
import eldelio.Element2;
import app.chart.model.HyperlinkedShape;

/**
 * Receives the target element, the shape, its size and the point array, in that order.
 */
public interface Invoker {
    /**
     * @param context 上下文
     * @param scale 形状
     * @param offset 尺寸
     * @param pts 点数组
     */
    void invoke(Element2 context, HyperlinkedShape scale, ArgumentException2 offset,
            FloatDimension[] pts);

}
