/*
 * Base for image consumers that keep a raster source and an integer offset, both fixed at
 * construction and shared with subclasses.
 */
package app.pixelbuffer.io;

import app.buffer.view.ImageConsumer;
import lib.common.geometry.BaseRasterImage;

abstract class BaseSourceWrapper implements ImageConsumer {
   protected final BaseRasterImage source;
   protected final int offset;

   protected BaseSourceWrapper(BaseRasterImage source, int offset) {
      this.source = source;
      this.offset = offset;
   }
}
