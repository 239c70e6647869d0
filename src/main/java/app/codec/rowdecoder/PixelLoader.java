package app.codec.rowdecoder;

import app.buffer.view.ImageConsumer;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.DrawingContext;

public interface PixelLoader extends ImageConsumer, DrawingContext {
   /**
    * Must run before AbstractRasterDecoder reads any region.
    */
   void allocateBuffers();
}
