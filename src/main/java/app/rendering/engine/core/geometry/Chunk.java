package app.rendering.engine.core.geometry;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseRasterImage;

/**
 * A raster image whose pixels come from rendering a vector document (the renderer an SVG
 * document hands out).
 */
public abstract class Chunk extends BaseRasterImage {
}
