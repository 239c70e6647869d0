/*
 * Represents one frame of an AnimatedImage, either blank with a given size and a bit depth of 32,
 * or backed by a BlockComponent built from a decoded frame array and an index. Its size lives in
 * fields that applyRegion overwrites, and through FrameInfo it reports zero offsets and the stored
 * disposal value.
 */
package app.image.frame2;

import app.codec.bitstream.BlockComponent;
import app.dex.util.access.TypeUtil;
import app.exceptions.NotImplementedException;
import app.io.streams.AsyncStream;
import lib.common.geometry.BaseImageAdjuster;
import lib.common.geometry.BaseRasterImage;

public class ImageFrame extends BaseImageAdjuster implements FrameInfo {
    public ImageFrame(int frameWidth, int frameHeight) {
        width = frameWidth;
        height = frameHeight;
        bitDepth = 32;
    }

    ImageFrame(app.image.frame.ImageFrame[] images, int frameIndex) {
        // The component becomes the pixel source before its stride, height, bit depth and width
        // are copied into the frame's fields.
        BlockComponent c = new BlockComponent(this, images, frameIndex);

        setProvidedSource(c);
        width = c.getStride();
        height = c.getHeight();
        bitDepth = c.getBitDepth();
        disposal = (short)c.getWidth();
    }
    private short disposal;
    private int width, height, bitDepth;
    @Override
    public boolean isDirectDrawable() {
        // A BlockComponent source answers with its progressive flag, a raster image source answers
        // for itself, and no source or any other source gives false.
        if (getPixelSource() != null) {
            BlockComponent cmp = TypeUtil.cast(getPixelSource(), BlockComponent.class);
            if (cmp != null) return cmp.isProgressive();

            BaseRasterImage img = TypeUtil.cast(getPixelSource(), BaseRasterImage.class);
            if (img != null) return img.isDirectDrawable();
        }
        return false;
    }

    @Override
    protected final void applyRegion(int imageWidth, int imageHeight){
        width = imageWidth;
        height = imageHeight;
    }

    @Override
    public int getFrameCount() {
        // Returns the bitDepth field, which is 32 for blank frames.
        return bitDepth;
    }
    @Override
    protected final void writeContent(AsyncStream stream) {
        // A frame cannot be written on its own, because AnimatedImage encodes frames by reading
        // their pixels.
        throw new NotImplementedException();
    }

    @Override
    public final short getOffsetX() {
        return 0;
    }

    @Override
    public final short getOffsetY() {
        return 0;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public final short getDisposal() {
        return disposal;
    }
}
