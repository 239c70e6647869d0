/*
 * Combines ImageConsumer and DrawingContext with a step that allocates decode buffers.
 */
package app.codec.rowdecoder;

import app.buffer.view.ImageConsumer;
import lib.common.geometry.DrawingContext;

public interface PixelLoader extends ImageConsumer, DrawingContext {
   void allocateBuffers();
}
