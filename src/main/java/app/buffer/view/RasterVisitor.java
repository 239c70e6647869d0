package app.buffer.view;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.GraphicsContext;

/**
 * Callback that receives a source image, a target bitmap and a graphics context.
 */
public interface RasterVisitor {
    void visit(BaseImage source, Bitmap2 target, GraphicsContext buffer);
}
