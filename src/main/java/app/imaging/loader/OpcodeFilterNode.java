package app.imaging.loader;

import app.buffer.view.ArrayOps;
import app.dex.util.access.TypeUtil;
import app.math.fraction.TiffField;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import codec.model.TiffFieldSet;

/**
 * Loader node that sets the bits-per-sample tag and reports it as the pending result.
 */
public class OpcodeFilterNode extends ModeImageLoader
{
    /**
     * Initializes a new instance of the OpcodeFilterNode class.
     *
     * @param tiffImage      The tiff image.
     * @param loadingOptions The loading options.
     * @param region         The region; a copy is used.
     */
    public OpcodeFilterNode(BaseRasterImage tiffImage, TiffFieldSet loadingOptions, IntRectangle region)
    {
        // region.copy() runs before the superclass constructor, so a null region throws here.
        super(tiffImage, loadingOptions, region.copy());
    }

    @Override
    public void loadIntArray()
    {
        TiffFieldSet sourceOptions = getOptions();
        // Used only when the source options lack tag 258.
        int[] defaultDepth = new int[]{TypeUtil.convert(8, 9)};
        int[] sourceDepth = sourceOptions.containsTag(258) ? sourceOptions.getBitsPerSample() : defaultDepth;
		TiffFieldSet loadingOptionsCopy = this.getOptionsBuffer();
        loadingOptionsCopy.setBitsPerSample(sourceDepth);
		// Reads the tag-258 entry back from the buffer and reports the first match as the pending
		// result.
		TiffField[] bitSetTags = app.buffer.view.ArrayOps.filter(loadingOptionsCopy.getTagEntries(), new Tag258Matcher(this), TiffField.class);
        TiffField tagValue = bitSetTags[0];
		this.getPending().add(tagValue);
    }
}
