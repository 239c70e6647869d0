package app.imaging.loader;

import app.math.fraction.TiffField;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import app.buffer.view.ArrayOps;
import codec.model.TiffFieldSet;

/**
 * "Generic" Image loader.
 * <p>
 * Passes bits per sample and photometric settings of the TIFF metadata on to
 * its options buffer.
 */
public class DefaultTask extends OpcodeFilterNode
{
    /**
     * Used when tag 258 is absent: three channels of 8 bits each. This same array instance goes to
     * the buffer, not a copy.
     */
    private static final int[] DEFAULT_SIZES = { 8, 8, 8 };

    /**
     * Creates <code>DefaultTask</code> for the specified image and provided
     * TIFF metadata.
     *
     * @param img
     *        source image
     * @param fs
     *        TIFF metadata
     * @param bounds
     *        image bounds, copied before use
     */
    public DefaultTask(BaseRasterImage img, TiffFieldSet fs,
            IntRectangle bounds)
    {
        super(img, fs, bounds.copy());
        // Set after the base constructor, so prepareParams and loadStride write into this buffer.
        setOptionsBuffer(new TiffFieldSet(14));
    }

    /**
     * Elaborates TIFF metadata into parameters to be supplied to the next
     * node in the filter chain.
     *
     * @param fs
     *        TIFF metadata
     * @return the options buffer with the elaborated parameters
     */
    private TiffFieldSet prepareParams(TiffFieldSet fs)
    {
        // tag 258: bits per sample, 8 per channel if absent
        int sbits[] = DEFAULT_SIZES;
        if (fs.containsTag(258))
            sbits = fs.getBitsPerSample();

        TiffFieldSet buffer = getOptionsBuffer();

        // put bits per sample
        buffer.setBitsPerSample(sbits);

        // Returns the task's own buffer, so each call overwrites its bits per sample.
        return buffer;
    }

    @Override
    public void loadStride()
    {
        TiffFieldSet dir = getOptions();
        // tag 262: photometric interpretation, 2 if absent
        int photometric = 2;
        // Defaults to 2 here, whereas SyncTask defaults to 3.
        if (dir.containsTag(262))
        {
            photometric = dir.getPhotometricInterpretation();
        }

        // Pass photometric interpretation to the options buffer
        TiffFieldSet od = getOptionsBuffer();
        od.setPhotometricInterpretation(photometric);

        TiffField[] cf = ArrayOps.filter(od.getTagEntries(),
                new Tag262Matcher(this), TiffField.class);
        // Only the first matching entry is queued; no match makes index 0 throw.
        getPending().add(cf[0]);
    }

    @Override
    public void loadIntArray()
    {
        TiffFieldSet dir = getOptions();

        TiffFieldSet od = prepareParams(dir);

        TiffField[] cf = ArrayOps.filter(od.getTagEntries(),
                new Code258Matcher(this), TiffField.class);
        getPending().add(cf[0]);
    }

    @Override
    public void onPeek()
    {
        TiffFieldSet dir = getOptions();

        // Rewrites bits per sample before filtering, the same as loadIntArray.
        TiffFieldSet od = prepareParams(dir);

        TiffField[] cf = ArrayOps.filter(od.getTagEntries(),
                new Tag277Matcher(this), TiffField.class);
        getPending().add(cf[0]);

    }
}
