package app.buffer.view;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseRasterImage;

/**
 * Builds a transformable layer for the given raster image.
 */
public interface Provider {
    TransformableLayer create(BaseRasterImage baseRasterImage);
}
