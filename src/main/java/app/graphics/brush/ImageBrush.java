/*
 * Brush that paints an image into a destination rectangle using given image attributes. The
 * constructor rejects null arguments, clips the requested rectangle to the image canvas and stores
 * the clipped result. Disposing the brush also disposes its image.
 */
package app.graphics.brush;

import flags.Marker;
import lib.common.geometry.BaseImage;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.LinkConnector;
import lib.common.geometry.Disposable2;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;

@Marker
public final class ImageBrush extends ShaderBase {
    private final FloatRectangle destRect = new FloatRectangle();
    private BaseImage image;
    private LinkConnector imageAttributes;

    private ImageBrush(BaseImage image, FloatRectangle destRect, int wrapMode,
    LinkConnector imageAttributes) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }

        if (imageAttributes == null) {
            throw new ArgumentNullException("imageAttributes");
        }

        // The stored rectangle is the overlap of the image canvas and the request: a canvas of (0,
        // 0, 100, 100) and a destination of (50, 50, 100, 100) keep (50, 50, 50, 50).
        FloatRectangle source = FloatRectangle.fromRectangle(image.getCanvas());
        FloatRectangle intersection = FloatRectangle.intersection(source, destRect);
        // A zero width or height means the rectangles do not overlap, or only touch, so
        // construction fails.
        if (intersection.getWidth() == 0.0f || intersection.getHeight() == 0.0f) {
            throw new ArgumentRangeException("The destination rectangle does not intersect the image rectangle");
        }

        this.image = image;
        intersection.copyTo(this.destRect);
        this.imageAttributes = imageAttributes;
        // Each new image brush starts at level 0.
        this.setLevel(0);
    }

    /**
     * Public entry point; it always passes 0 for the wrap mode.
     */
    public ImageBrush(BaseImage image, FloatRectangle destRect, LinkConnector imageAttributes) {
        this(image, destRect, 0, imageAttributes);
    }

    @Override
    protected final void onDispose() {
        // Disposing the brush disposes the image it holds, and this happens before the base class
        // cleanup runs.
        Disposable2 disposable = this.image;
        if (disposable != null) {
            disposable.dispose();
        }

        super.onDispose();
    }

    public final FloatRectangle getDestRect() {
        return this.destRect;
    }

    public final BaseImage getImage() {
        return this.image;
    }

    public final LinkConnector getImageAttributes() {
        return this.imageAttributes;
    }
}
