package app.rendering.engine.core.geometry;

import lib.common.geometry.BaseRasterImage;

/**
 * A raster image whose pixels come from rendering a vector document (the renderer an SVG
 * document hands out).
 */
public abstract class Chunk extends BaseRasterImage {
}
