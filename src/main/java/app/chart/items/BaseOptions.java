/*
 * Abstract base class with a public no-argument constructor, which ColorOptions extends.
 */
package app.chart.items;

import app.bitmap.codec.bmp.Vector4;

public abstract class BaseOptions {

    public BaseOptions() {
        new Vector4();
    }
}
