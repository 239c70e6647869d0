package render.records;

/**
 * Adds nothing to RasterBase. It is only a distinct final type.
 */
final class RasterSurface extends RasterBase
  {
  }//end RasterSurface
