package app.spline;

import psd.header.LayerGroup;

/**
 * Callers read and replace the whole LayerGroup array through this pair.
 */
public interface SplineHolder {
    LayerGroup[] getPoints();
    void setPoints(LayerGroup[] points);
}
