/*
 * Decodes a WebP stream completely in its constructor and keeps the resulting pixels, together
 * with the header, the frames and the canvas size. A null pixel result is turned into an
 * exception, so a constructed instance always holds pixels. Drawing requests hand that whole pixel
 * array to a shape mapper.
 */
package app.codec.bitstream;

import lib.common.geometry.DrawingContext;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelDecoder;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import app.exceptions.ManagedException;
import app.image.frame.ImageFrame;
import app.image.frame2.AnimatedImage;
import app.io.streams.AsyncStream;
import app.render.api2.BitmapSource;
import lombok.Getter;

public class WebpImageProducer implements DrawingContext, BitmapSource {

    private WebpHeader header;
    private final int[] pixels;

    @Getter
    private ImageFrame[] transforms;

    private boolean dirty;
    private AnimatedImage callback;
    private int width;
    private int height;

    private int pixelSize;

    public WebpImageProducer(AsyncStream src, AnimatedImage callback) {
        WebpDecoder decoder = new WebpDecoder(src);
        // The callback goes to the decoder, which may draw to it during decode; the callback field
        // here is set only by setCallback.
        decoder.setCallback(callback);
        this.pixels = decoder.decode();

        if(this.pixels==null){
            throw new ManagedException("stream read error");
        }

        this.header=decoder.getHeader();
        this.transforms=decoder.getTransforms();
        this.width = decoder.getHeader().getWidth();
        this.height = decoder.getHeader().getHeight();
        // Fixed at 32 regardless of what the header holds.
        this.pixelSize = 32;
    }

    public void setCallback(AnimatedImage callback) {
        this.callback = callback;
    }

    public WebpHeader getHeader() {
        return header;
    }

    /**
     * The decoded frames, as the decoder left them.
     */
    public ImageFrame[] getTransforms() {
        return transforms;
    }

    @Override
    public ImageSettings getTransform() {
        // Always null: no image settings are kept.
        return null;
    }



    @Override
    public void applyTo(IntRectangle bounds, ImageSettings imageSettings, PixelDecoder pixelDecoder) {
            // Only clears the flag; no pixels are touched.
            dirty =false;
    }

    @Override
    public boolean isDirty() {
        // Always false, whatever the dirty field holds.
        return false;
    }




    @Override
    public void drawShape(IntRectangle shape, ShapeMapper biConsummer) {

        // The mapper gets the shape's two corners and the full pixel array; it is not cropped to
        // the shape.
        Point2 pt1 = new Point2(shape.getX(), shape.getY());
        Point2 pt2 = new Point2(shape.getMaxX(), shape.getMaxY());
        if (pixels != null) {
            biConsummer.map(shape, pixels, pt1, pt2);
        }

    }
}
