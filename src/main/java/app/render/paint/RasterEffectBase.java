package app.render.paint;

import app.buffer.view.ImageHeader;
import app.codec.exception.BaseFormatException;
import app.dex.util.access.TypeUtil;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.GraphicsContext;
import lib.common.geometry.Area2;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.Bounds;

/**
 * Base for effects that can only be applied to raster images.
 */
public abstract class RasterEffectBase implements ImageHeader {
    /**
     * All header fields start at zero or null until their setters run. Nothing here checks them
     * before an effect is applied.
     */
    private Bounds format; 
    private int channels = 0; 
    private int height = 0; 
    private int width = 0; 
    private int bitDepth = 0; 
    private Area2 palette; 

    /**
     * Sets the raster width.
     */
    @Override
    public void setWidth(int width) { 
        this.width = width; 
    }

    /**
     * Returns the raster width.
     */
    @Override
    public int getWidth() {
        return this.width;
    }

    /**
     * Sets the raster height.
     */
    @Override
    public void setHeight(int height) { 
        this.height = height; 
    }

    /**
     * Returns the raster height.
     */
    @Override
    public int getHeight() {
        return this.height;
    }

    /**
     * Returns the layer palette.
     */
    @Override
    public Area2 getPalette() {
        return this.palette;
    }

    /**
     * Returns the bit depth.
     */
    @Override
    public int getBitDepth() {
        return this.bitDepth;
    }

    /**
     * Renders the effect into a raster image target.
     */
    protected abstract void applyToRaster(BaseRasterImage image, Bitmap2 bitmap, GraphicsContext g);

    /**
     * Sets the layer palette.
     */
    @Override
    public void setPalette(Area2 palette) {
        // Stored by reference without a copy, so later edits to the palette object are visible
        // through getPalette.
        this.palette = palette;
    }

    /**
     * Sets the bit depth.
     */
    @Override
    public void setBitDepth(int bpc) {
        this.bitDepth = bpc;
    }

    /**
     * Applies the effect to the supplied image and graphics context.
     *
     * @param image the image to modify; must be a raster image
     * @param bitmap the source bitmap data
     * @param g the graphics context used for rendering
     */
    @Override
    public void visit(BaseImage image, Bitmap2 bitmap, GraphicsContext g) { 
        // Any image the cast does not return as a raster image leads to a BaseFormatException
        // before drawing starts, so applyToRaster never receives a null image.
        BaseRasterImage ri = TypeUtil.cast(image, BaseRasterImage.class); 
        if (ri == null) {
            throw new BaseFormatException("Cannot apply effect to non raster images."); 
        } 

        // The bitmap and graphics context are passed on unchecked. Subclasses must cope with
        // whatever the caller supplies, including null.
        applyToRaster(ri, bitmap, g); 
    } 

    /**
     * Updates the format metadata.
     */
    @Override
    public void setFormat(Bounds format) {
        // Stored by reference without a copy.
        this.format = format;
    }


    /**
     * Updates the image channel count.
     */
    @Override
    public void setChannels(int channels) {
        this.channels = channels;
    }

    /**
     * Returns the image format descriptor.
     */
    @Override
    public Bounds getFormat() {
        return this.format;
    }

    /**
     * Returns the image channel count.
     */
    @Override
    public int getChannels() {
        return this.channels;
    }
}
