package app.imaging.loader;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import codec.model.TiffFieldSet;

public class FilterLeaf extends ImageLoaderBase
{
    /**
     * Initializes a new instance of the FilterLeaf class.
     *
     * @param tiffImage      The tiff image.
     * @param loadingOptions The loading options.
     * @param region         The region; a copy is used.
     */
    public FilterLeaf(BaseRasterImage tiffImage, TiffFieldSet loadingOptions, IntRectangle region)
    {
        // region.copy() runs before the superclass constructor, so a null region throws
        // NullPointerException here.
        super(tiffImage, loadingOptions, region.copy());
    }
}
