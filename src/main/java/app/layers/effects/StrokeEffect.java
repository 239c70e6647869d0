/*
 * Paints a one-colour stroke into a pixel buffer using a mask from StrokeKernel, for two stroke
 * types. Construction fixes the type and width, rejects every type except 0 and 2, and copies the
 * colour from the shape when its kind is 0. map then has the kernel fill its mask for the given
 * bounds and combines each pixel with that mask.
 */
package app.layers.effects;

import lib.common.geometry.Color2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.errors.StateError;
import app.model.observable.Observable2;
import app.model.observable.StyleCleaner;
import blend2.BlendMode;
import blend2.Normal;
import app.dex.util.access.TypeUtil;

public class StrokeEffect implements ShapeMapper {

    private final short strokeType;
    private Color2 tempColor = new Color2();
    private final StrokeKernel strokeMask;

    public StrokeEffect(Observable2 shape, short strokeType, double strokeWidth) {
        this.strokeType = strokeType;
        this.strokeMask = new StrokeKernel(strokeWidth, strokeType);

        // only types 0 and 2 are supported; 1 is the center stroke
        if (strokeType != 0 && strokeType != 2)
            throw new StateError("Use combination of Inside and Outside stroke instead of Center Stroke");

        // Other shape kinds leave tempColor at its default Color2 value.
        if (shape.getKind() == 0) {
            StyleCleaner sPath = (StyleCleaner) shape;
            sPath.getColor().copyTo(this.tempColor);
        }
    }

    @Override
    public final void map(IntRectangle clipBounds, int[] sp, Point2 pathBounds, Point2 originOffset) {
        final BlendMode blendMode = new Normal();

        // The kernel receives copies of the bounds and points. Its mask is indexed by pixel, so it
        // must cover at least sp.length entries.
        strokeMask.map(clipBounds.copy(), sp, pathBounds.copy(), originOffset.copy());

        double interOpacity;
        int generator, alpha;

        switch (strokeType) {
            case 1:
                throw new StateError("Use combination of Inside and Outside stroke instead of Center Stroke");
            case 2:
                // Type 2 overwrites every pixel with the stroke colour, using the mask value as
                // alpha and ignoring what was there before.
                for (int pixel = 0; pixel < sp.length; pixel++)
                    sp[pixel] = Color2.withAlpha(strokeMask.getMask()[pixel] & 0xff, tempColor.copy()).getArgb();
                break;
            case 0:
                generator = tempColor.getArgb();
                for (int pixel = 0; pixel < sp.length; pixel++) {
                    // Type 0 leaves fully transparent pixels alone. Elsewhere the alpha is
                    // mask*pixelAlpha/255; for example, mask 128 on alpha 255 gives 128.
                    if (sp[pixel] >>> 24 != 0) {
                        // When the pixel is more opaque than the mask, the colour is blended over
                        // it in Normal mode. Otherwise the pixel is replaced by the colour at the
                        // scaled alpha: pixel alpha 100 under mask 200 becomes 200*100/255 ≈ 78.
                        if (sp[pixel] >>> 24 > (strokeMask.getMask()[pixel] & 0xff)) {
                            interOpacity = (double) (strokeMask.getMask()[pixel] & 0xff) * (sp[pixel] >>> 24) / 255.0f;
                            alpha = TypeUtil.roundToByte(interOpacity);

                            sp[pixel] = blendMode.blendPixel(sp[pixel], generator, (byte) alpha);
                        } else {
                            interOpacity = (double) (strokeMask.getMask()[pixel] & 0xff) * (sp[pixel] >>> 24) / 255.0;
                            alpha = TypeUtil.roundToByte(interOpacity) & 0xff;
                            sp[pixel] = Color2.withAlpha(alpha, tempColor.copy()).getArgb();
                        }
                    }
                }
                break;
        }
    }
}
