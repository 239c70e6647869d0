package app.imaging.loader;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseRasterImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.IntRectangle;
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
