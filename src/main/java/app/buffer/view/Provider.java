/*
 * Factory interface that creates a transformable layer for a given raster image.
 */
package app.buffer.view;

import lib.common.geometry.BaseRasterImage;

public interface Provider {
    TransformableLayer create(BaseRasterImage baseRasterImage);
}
